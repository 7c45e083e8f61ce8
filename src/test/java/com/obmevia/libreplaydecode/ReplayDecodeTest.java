package com.obmevia.libreplaydecode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.obmevia.libreplaydecode.entity.client.PackageData;
import com.obmevia.libreplaydecode.entity.dev.response.QueryDeviceStatusResp;
import com.obmevia.libreplaydecode.utils.ByteUtil;
import com.obmevia.libreplaydecode.utils.CallBack;
import com.obmevia.libreplaydecode.utils.StateCallBack;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubserver.RecorderRelay;

/**
 * The viewer side of the library against the recorder relay stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepSystemClock.class)
public class ReplayDecodeTest {
    private RecorderRelay relay;
    private ReplayDecode decode;

    @After
    public void stop() {
        if (decode != null) {
            decode.release();
        }
        relay.close();
    }

    @Test
    public void queryDeviceStatusAnswersOnlineAndOfflineDevices() throws Exception {
        relay = new RecorderRelay(0).addDevice("AA:BB:CC:DD:EE:01", 2).start();
        final BlockingQueue<PackageData> answers = new LinkedBlockingQueue<>();
        decode = ReplayDecode.init("127.0.0.1", relay.getPort(), new CallBack() {
            @Override
            public void onCallBack(PackageData data) {
                if (data.commondCode == 0x4050) {
                    answers.add(data);
                }
            }
        }, new StateCallBack() {
            @Override
            public void onConnected(boolean status) {
            }
        });

        decode.queryChannel(Arrays.asList("AA:BB:CC:DD:EE:01", "AA:BB:CC:DD:EE:99"));

        PackageData answer = answers.poll(5, TimeUnit.SECONDS);
        assertNotNull(answer);
        QueryDeviceStatusResp status = ByteUtil.byteArrayToObj(answer.data, QueryDeviceStatusResp.class, 0);
        assertEquals(2, status.ipcCount);
        assertEquals(2, status.deviceStatus.size());
        assertEquals("AA:BB:CC:DD:EE:01", status.deviceStatus.get(0).mac);
        assertEquals(1, status.deviceStatus.get(0).deviceStatus);
        assertEquals(2, status.deviceStatus.get(0).ipcCount);
        assertEquals(3, status.deviceStatus.get(0).ipcStatus);
        assertEquals("AA:BB:CC:DD:EE:99", status.deviceStatus.get(1).mac);
        assertEquals(0, status.deviceStatus.get(1).deviceStatus);
    }
}
