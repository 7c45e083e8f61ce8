/*
 * Bridges a local camera library and a remote replay server. init first opens an RTP connection
 * through OnvifVideoUtil, then creates a ReplayServerControl. Its command callback answers the
 * server's login result, live stream start and stop, recording queries and file downloads. Its
 * state callback logs in on connect, or stops every stream and restarts five seconds after a
 * disconnect. Camera RTP packets come in through onReceive and go to the server tagged with a
 * channel id. Each download runs on its own thread and waits on a per-session lock for the
 * server's chunk ack, using maps it shares with the callback.
 */
package com.obmevia.libreplaydecode;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.obmevia.libonvif.model.CameraInfomation;
import com.obmevia.libonvifvideo.OnvifVideoUtil;
import com.obmevia.libonvifvideo.model.RTPConnection;
import com.obmevia.libonvifvideo.model.RTPMac;
import com.obmevia.libonvifvideo.model.RTPPort;
import com.obmevia.libonvifvideo.model.RTPRtsp;
import com.obmevia.libonvifvideo.model.RTPVideoConfig;
import com.obmevia.libreplaydecode.entity.BaseInfo;
import com.obmevia.libreplaydecode.entity.client.PackageData;
import com.obmevia.libreplaydecode.entity.dev.DEVCameraInfo;
import com.obmevia.libreplaydecode.entity.dev.DEVFileDataSendInfo;
import com.obmevia.libreplaydecode.entity.dev.DEVFileDownAck;
import com.obmevia.libreplaydecode.entity.dev.DEVFileQueryAck;
import com.obmevia.libreplaydecode.entity.dev.DEVFileSendFinish;
import com.obmevia.libreplaydecode.entity.dev.DEVFileStopAck;
import com.obmevia.libreplaydecode.entity.dev.DEVLoginInfo;
import com.obmevia.libreplaydecode.entity.dev.DEVStopPlayAck;
import com.obmevia.libreplaydecode.entity.dev.response.FileDataSendResp;
import com.obmevia.libreplaydecode.entity.dev.response.FileDataSendStopResp;
import com.obmevia.libreplaydecode.entity.dev.response.FileDownResp;
import com.obmevia.libreplaydecode.entity.dev.response.FileQueryResp;
import com.obmevia.libreplaydecode.entity.dev.response.StartPlayResp;
import com.obmevia.libreplaydecode.entity.dev.response.StopPlayResp;
import com.obmevia.libreplaydecode.global.CommondKeys;
import com.obmevia.libreplaydecode.service.RTPSocketServer;
import com.obmevia.libreplaydecode.utils.ByteUtil;
import com.obmevia.libreplaydecode.utils.CallBack;
import com.obmevia.libreplaydecode.utils.DevDataCache;
import com.obmevia.libreplaydecode.utils.DevFileQueryUtil;
import com.obmevia.libreplaydecode.utils.StateCallBack;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 
 * 实况解码管理类
 */
public class OnvifVideoManager implements CommondKeys, RTPSocketServer.RTPReceiverListener
{
    private String TAG = OnvifVideoManager.class.getSimpleName();

    /**
     * Created on the first getInstance call; release sets it back to null, so the next getInstance
     * builds a fresh manager with empty state.
     */
    private static OnvifVideoManager INSTANCE = null;

    /**
     * Stays null until init reaches a working RTP connection, so sendMessage, setCameraInfo and
     * the callbacks depend on init having succeeded first.
     */
    private ReplayServerControl replayServerControl;
    /**
     * Runs the delayed reconnect from stateCallBack on the main looper, not on the thread that
     * reported the disconnect.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());



    // Shared by the connection's read thread and the download threads.
    private Map<Integer, Boolean> canDownMap = new ConcurrentHashMap<Integer, Boolean>();
    /**
     * One lock object per session. sendStartFileDown creates it once, and the 8242 and 8244
     * handlers and DownFileThread all synchronize on that same instance.
     */
    private Map<Integer, Object> downSyncMap = new ConcurrentHashMap<Integer, Object>();
    /**
     * Per-session ack state: true means the last chunk was accepted and the next one may be read;
     * false means the same chunk is resent; no entry means a reply is still awaited.
     */
    private Map<Integer, Boolean> downAckMap = new ConcurrentHashMap<Integer, Boolean>();
    /**
     * The 8244 handler removes a session's entry, and DownFileThread checks for the entry at the
     * end to decide whether to send the finish message.
     */
    private Map<Integer, Thread> downFileThreadMap = new ConcurrentHashMap<Integer, Thread>();

    /**
     * Root for isInRecordDir. While it is null, every download request is refused.
     */
    private String mp4RootDir;

    private OnvifVideoManager()
    {

    }

    /**
     * Returns the shared manager, creating it if none exists yet.
     */
    public static OnvifVideoManager getInstance()
    {

        if (INSTANCE == null)
        {
            INSTANCE = new OnvifVideoManager();
        }

        return INSTANCE;
    }

    /**
     * 发送指令
     */
    public void sendMessage(BaseInfo msg)
    {
        // Both overloads delegate to replayServerControl, so calling them before init succeeds
        // dereferences a null field.
        replayServerControl.sendMessage(msg);
    }
    public void sendMessage(byte[] data)
    {
        replayServerControl.sendMessage(data);
    }

    /**
     * Dispatches each server packet on its command code. A payload that fails to parse is only
     * logged or ignored, and in that case no reply is sent.
     */
    private CallBack callback = new CallBack()
    {
        @Override
        public void onCallBack(PackageData data)
        {
            switch (data.commondCode)
            {
                // 设备登录请求回执 --8192(0x2000)
                case REPLY_CMD_SERVER_DEV_LOGIN_ACK:
                {
                    // The login status is read as an int from the start of the payload. Any
                    // nonzero value makes the control restart its connection.
                    int code = ByteUtil.subByteToInt(data.data, 0);
                    log("login -code " + code);
                    if (code != 0)
                    {
                        replayServerControl.restart();
                    }
                }
                break;

                // 服务端请求视频推流 --8224(0X2020)
                case REPLY_CMD_SERVER_DEV_START_PLAY:
                {
                    StartPlayResp resp = ByteUtil.byteArrayToObj(data.data, StartPlayResp.class, 0);
                    if (resp != null)
                    {
                        log("  server start play - channelId" + resp.channelId);


                        // The channel id is mapped to a camera mac through the cache. An unknown
                        // channel gives an empty mac, so nothing is streamed and nothing is
                        // answered.
                        String mac = DevDataCache.getInstance().getMacForChannelId(resp.channelId);
                        log("  server start play - mac" + mac);
                        if (!TextUtils.isEmpty(mac))
                        {
                            sendIpcData(mac);
                        }
                    }
                }
                break;


                // 服务器停止推流
                case REPLY_CMD_SERVER_DEV_STOP_PLAY:
                {
                    // Unlike start play, a parsed stop request is always answered: code 0 if
                    // stop() succeeded, -1 if the mac was unknown or stopping failed.
                    StopPlayResp stopResp = ByteUtil.byteArrayToObj(data.data, StopPlayResp.class, 0);
                    if (stopResp != null)
                    {
                        log("  server stop play - channelId" + stopResp.channelId);
                        String mac = DevDataCache.getInstance().getMacForChannelId(stopResp.channelId);
                        log("  server stop play - mac" + mac);
                        boolean isStop = false;
                        if (!TextUtils.isEmpty(mac))
                        {
                            isStop = stop(mac);
                        }

                        // 发送NVR停止推流回执
                        sendMessage(new DEVStopPlayAck(isStop ? 0 : -1, stopResp.channelId));
                        log("  server stop play - ack : " + isStop);
                    }
                }
                break;

                // NVR接收指定day日期的回放录像文件索引请求 --8240
                case REPLY_CMD_SERVER_DEV_FILE_QUERY:
                {
                    FileQueryResp fileResp = ByteUtil.byteArrayToObj(data.data, FileQueryResp.class, 0);
                    if (fileResp != null)
                    {

                        DEVFileQueryAck.DEVFileQueryAckData devData = new DEVFileQueryAck.DEVFileQueryAckData();
                        List<DEVFileQueryAck.FileInfo> queryData = null;

                        // The server's channel id is lowered by one before both the directory
                        // lookup and the query, and colons in the directory are replaced by
                        // dashes. For example, server channel 1 queries cache channel 0. An
                        // exception leaves queryData null.
                        try
                        {
                            // 查询指定通道、指定时间段的文件列表
                            queryData = DevFileQueryUtil.query(DevDataCache.getInstance().getMp4DirByChannelId(fileResp.channelId-1).replace(":", "-"), fileResp.channelId-1, fileResp.begin, fileResp.end);
                        } catch (Exception e)
                        {
                            log("query error " + e.toString());
                            e.printStackTrace();
                        }

                        log("server query time - time ");

                        devData.session = fileResp.session;
                        devData.fileInfo = queryData;
                        if (queryData != null && !queryData.isEmpty())
                        {
                            devData.code = 0;
                            devData.fileCount = queryData.size();
                            // Each file entry is counted as 292 bytes, so three files give
                            // fileCount 3 and dataSize 876.
                            devData.dataSize = devData.fileCount * 292;

                        } else
                        {
                            // An empty result and a failed query are reported the same way, with
                            // code -1 and no entries.
                            devData.code = -1;
                            devData.fileCount = 0;
                            devData.dataSize = 0;
                        }

                        log("server query size - " + devData.fileCount);

                        DEVFileQueryAck devFile = new DEVFileQueryAck();
                        devFile.data = devData;
                        sendMessage(devFile);
                        log("server query send size - " + devData.fileCount);
                    }

                }
                break;

                // 下载录像文件命令 --8241
                case REPLY_CMD_SERVER_DEV_START_FILE_TRANSFER:
                {
                    FileDownResp fileResp = ByteUtil.byteArrayToObj(data.data, FileDownResp.class, 0);
                    if (fileResp != null)
                    {
                        // The server's file name is first turned into a local path by
                        // DevFileQueryUtil. sendStartFileDown then checks that path and replies.
                        sendStartFileDown(fileResp.session, DevFileQueryUtil.getFileNameByTruename(fileResp.fileName), fileResp.position);
                    } else
                    {
                        log("server down file command error");
                    }
                }
                break;

                // NVR接收发送录像文件数据回执 --8242
                case REPLY_CMD_SERVER_DEV_FILE_DATA_ACK:
                {
                    log("file send ack ");
                    FileDataSendResp sendDataAck = ByteUtil.byteArrayToObj(data.data, FileDataSendResp.class, 0);
                    if (sendDataAck != null)
                    {
                        // This is the lock created in sendStartFileDown. Writing the flag and
                        // calling notifyAll while holding it pairs with the check-then-wait in
                        // DownFileThread.
                        Object syncLock = downSyncMap.get(sendDataAck.session);
                        synchronized (syncLock)
                        {

                            // Code 0 lets the thread read the next chunk; any other code makes it
                            // send the same buffer again.
                            if (sendDataAck.code == 0)
                            {
                                downAckMap.put(sendDataAck.session, true);
                            } else
                            {
                                downAckMap.put(sendDataAck.session, false);
                            }
                            log("downSyncMap notify all session : " + sendDataAck.session);
                            downSyncMap.get(sendDataAck.session).notifyAll();
                        }

                    } else
                    {
                        log("file send ack error");
                    }
                }
                break;

                // NVR接收某个录像文件数据传输停止请求 --8244
                case REPLY_CMD_SERVER_DEV_STOP_FILE_TRANSFER:
                {
                    log(" file send stop ");
                    FileDataSendStopResp filestopResp = ByteUtil.byteArrayToObj(data.data, FileDataSendStopResp.class, 0);
                    if (filestopResp != null)
                    {
                        // Removing the thread entry suppresses the finish message, and clearing
                        // canDown ends the loop. Setting the ack flag before notifyAll wakes a
                        // thread blocked in wait, which then sees canDown false and leaves.
                        downFileThreadMap.remove(filestopResp.session);
                        canDownMap.put(filestopResp.session, false);

                        synchronized (downSyncMap.get(filestopResp.session))
                        {
                            downAckMap.put(filestopResp.session, false);
                            downSyncMap.get(filestopResp.session).notifyAll();
                        }

                        // 反馈给客户端
                        DEVFileStopAck fileStop = new DEVFileStopAck();
                        // The stop ack always reports code 0, whether or not a thread was still
                        // running for the session.
                        fileStop.data.session = filestopResp.session;
                        fileStop.data.code = 0;

                        // 给客户端回应
                        sendMessage(fileStop);
                        log("file send stop sucess");
                    } else
                    {
                        log("file send stop error");
                    }
                }
                break;

                default:
                    // Unhandled codes are only logged.
                    log("server command code ------ " + data.commondCode);
                    break;
            }
        }
    };

    /**
     * Every connection change comes here. A loss stops all live streams and schedules one restart
     * after 5000 ms, so repeated losses each schedule another restart.
     */
    private StateCallBack stateCallBack = new StateCallBack()
    {
        @Override
        public void onConnected(boolean status)
        {
            log("server - connection " + status);
            if (status)
            {
                sendLoginCommand();

            } else
            {

                stopAll();

                mainHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        replayServerControl.restart();
                        log("restart --------------");
                    }
                }, 5000);

            }
        }
    };

    /**
     * Login carries the local mac set by setLocalMac and the camera count and status from the
     * cache. The server's answer is handled by the login ack case in callback.
     */
    public void sendLoginCommand()
    {
        // 连接成功后，发送登录协议
        DEVLoginInfo login = new DEVLoginInfo("replay_user", "PASSWORD_PLACEHOLDER", DevDataCache.getInstance().getLocalMac(), DevDataCache.getInstance().getIpcCount(), DevDataCache.getInstance().getIpcStatus());
        sendMessage(login);
    }

    /**
     * Maps the local port a packet arrived on to its channel id and sends the bytes to the server
     * as DATATYPE_RTP with the given length. If serializing throws IOException, the packet is
     * dropped.
     */
    public void sendCameraData(int port, byte[] data, int datalen)
    {
        try
        {
            int channelId = DevDataCache.getInstance().getChannelId(port);

            log("receive msg channelId" + channelId + " len " + datalen);

            sendMessage(new DEVCameraInfo(0, channelId, DATATYPE_RTP, datalen, data).getBytes());
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    private String serverUri;
    private int serverPort;

    /**
     * A null uri throws inside the try and gives false, the same result as a different server.
     */
    private boolean isServerSame(String uri, int port)
    {
        try
        {
            if (uri.equals(serverUri) && port == serverPort)
            {
                return true;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * conn is set by init, and its handle decides isConnection. localSocketServer reports received
     * packets to this manager's onReceive.
     */
    private OnvifVideoUtil onvifVideoUtil = OnvifVideoUtil.getInstance();
    private RTPConnection conn;
    private RTPSocketServer localSocketServer = new RTPSocketServer(this);

    /**
     * Uses the default server address and port from CommondKeys.
     */
    public boolean init(String dir)
    {
        return init(dir, KEY_SERVER_URL, KEY_SERVER_DEV_PORT);
    }

    /**
     * If the connection is already open, the dir argument is ignored. A different server stores
     * the new address, stops the streams and restarts the control; the same server changes
     * nothing. Both of these paths return false. Otherwise the RTP connection is opened, and only
     * a positive handle leads on to creating and starting the server control.
     */
    public boolean init(String dir, String serverUri, int serverPort)
    {
        log("init server " + serverUri + " port : " + serverPort);
        if (isConnection())
        {
            if (!isServerSame(serverUri, serverPort))
            {
                this.serverUri = serverUri;
                this.serverPort = serverPort;
                stopAll();
                replayServerControl.restart(CommondKeys.DeviceType.DEVICE, serverUri, serverPort);
            }
        } else
        {
            // The root is saved before the connection is attempted, so downloads can be checked
            // against it even if the connection then fails.
            DevDataCache.getInstance().saveMp4RootDir(dir);
            mp4RootDir = dir;
            conn = onvifVideoUtil.init(dir);
            if (isConnection())
            {
                this.serverUri = serverUri;
                this.serverPort = serverPort;

                // Each pass through this branch builds a new control with the two callbacks
                // registered before init starts connecting.
                replayServerControl = new ReplayServerControl();

                replayServerControl.addCallBack(callback);
                replayServerControl.addStateCallBack(stateCallBack);

                replayServerControl.init(CommondKeys.DeviceType.DEVICE, serverUri, serverPort);
                return isConnection();
            }
        }
        return false;
    }


    /**
     * Replies code -1 for a missing file or a path outside the recording root. Otherwise it
     * replies code 0, resets the session's flags, and starts a sender thread unless one is already
     * alive.
     */
    public void sendStartFileDown(int session, String fileName, int position)
    {
        log("sendStartFileDown : " + session + ", fileName : " + fileName + ", position : " + position);

        DEVFileDownAck fda = new DEVFileDownAck();
        fda.data.session = session;
        fda.data.code = 0;

        try
        {
            File file = new File(fileName);
            // The existence check uses the path as given, while isInRecordDir resolves it to its
            // canonical form.
            if (!file.exists() || !isInRecordDir(file))
            {
                fda.data.code = -1;
                sendMessage(fda);
                log("sendStartFileDown : file no find " + fileName);
            } else
            {
                sendMessage(fda);
                // Setting canDown to true also re-enables a session that an earlier 8244 request
                // had stopped.
                canDownMap.put(session, true);

                // 设置默认为已经回执过，这样就不会阻断了
                downAckMap.put(session, true);
                // A session keeps one lock object, which a running download thread may be waiting
                // on. Both the 8242 and 8244 handlers synchronize on this object.
                if (!downSyncMap.containsKey(session))
                {
                    // The lock is kept across requests, so a thread still waiting on an older
                    // object is not left holding a lock the handlers no longer use.
                    downSyncMap.put(session, new Object());
                }

                // 一个链接只可以下一个文件
                Thread sendFileThread = downFileThreadMap.get(session);
                // A session runs at most one download thread. If a live one exists, no second
                // thread starts, but the flags above have already been reset for the session.
                if (sendFileThread != null && sendFileThread.isAlive() && !sendFileThread.isInterrupted())
                {
                    log(fileName + ": sendFileThread already run");
                } else
                {
                    log(fileName + ": start sendFileThread");
                    // The thread is stored after start(). Its finish check runs only once the
                    // whole file has been sent, by which time the entry exists.
                    Thread newFileThread = new DownFileThread(session, fileName, position);
                    newFileThread.start();
                    downFileThreadMap.put(session, newFileThread);
                }
            }
        } catch (Exception e)
        {
            // If isInRecordDir throws, the exception lands here before any ack, so the server gets
            // no reply.
            log("sendStartFileDown : " + e.getMessage());
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the prefix test. Adding the separator
     * stops /data/rec2 from matching root /data/rec, and /data/rec/../x.mp4 becomes /data/x.mp4
     * and is rejected. The root path itself does not count as inside.
     */
    private boolean isInRecordDir(File file) throws IOException
    {
        if (mp4RootDir == null)
        {
            return false;
        }
        String base = new File(mp4RootDir).getCanonicalPath();
        String path = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.startsWith(prefix);
    }

    /**
     * Sends one file for one session in chunks, handing each send to the server and waiting for
     * its ack before the next step.
     */
    private class DownFileThread extends Thread
    {
        private int session;
        private String fileName;
        private int position;

        public DownFileThread(int session, String fileName, int position)
        {
            this.session = session;
            this.fileName = fileName;
            this.position = position;
        }

        public void run()
        {
            RandomAccessFile fileRead = null;
            try
            {
                fileRead = new RandomAccessFile(fileName, "r");

                int len = 0;
                int totalLen = 0;
                int crcValue = 0;
                // The file length is narrowed to an int for the finish message.
                int fileLength = Long.valueOf(fileRead.length()).intValue();

                // The checksum is taken from the file name: the text after the last dash, up to
                // its first dot. For example, "cam-20-12345.mp4" gives "12345.mp4", then 12345. A
                // non-numeric part throws and ends the thread with nothing sent.
                String[] fileNameArray = fileName.split("-");
                if (fileNameArray != null && fileNameArray.length > 0)
                {
                    log("file name lastvalue " + fileNameArray[fileNameArray.length - 1]);
                    String[] crcArray = fileNameArray[fileNameArray.length - 1].split("\\.");
                    if (crcArray != null && crcArray.length > 0)
                    {
                        crcValue = Long.valueOf(crcArray[0]).intValue();
                        log("crcValue : " + crcValue + ", crcArray first : " + crcArray[0]);
                    }
                }

                // Each data packet carries at most 32768 bytes.
                byte[] fileData = new byte[32768];

                // Resumes at the requested offset; totalLen then counts only the bytes sent from
                // there.
                fileRead.skipBytes(position);

                // Runs until the session is stopped or end of file is reached. The first pass
                // reads because sendStartFileDown set the ack flag to true.
                while ((canDownMap.get(session)) && len != -1)
                {
                    // 收到成功回执后才读取下一块，否则重发上一块
                    if (downAckMap.get(session))
                    {
                        // When the flag is false, the buffer and len from the previous read are
                        // left in place, so the loop below resends that chunk.
                        len = fileRead.read(fileData);
                        // The -1 returned at end of file is not added to the total.
                        totalLen += Math.max(len, 0);
                        log("len : " + len);
                    }


                    if (len != -1)
                    {
                        // Only len bytes are copied, so the last chunk of a file can be shorter
                        // than the buffer.
                        byte[] trueData = Arrays.copyOf(fileData, len);
                        DEVFileDataSendInfo filesendData = new DEVFileDataSendInfo();
                        filesendData.data.session = session;
                        filesendData.data.dataSize = len;
                        filesendData.data.data = trueData;

                        // The ack flag is removed before sending, so an early ack or refusal is
                        // not lost. The 8242 handler sets it again under the session lock and
                        // calls notifyAll.
                        downAckMap.remove(session);
                        // 发送完整数据包
                        sendMessage(filesendData);
                        log("send file size : " + len);
                        // 阻塞下载线程，收到回执后唤醒
                        synchronized (downSyncMap.get(session))
                        {
                            // The flag is checked again inside the lock, so a reply that already
                            // set it is not waited for. A notifyAll that came before wait() would
                            // otherwise leave the thread blocked.
                            if (!downAckMap.containsKey(session))
                            {
                                try
                                {
                                    log("downAckMap locked");
                                    // An exception while waiting is logged and the loop goes on.
                                    // canDown and the ack flag decide what happens next.
                                    downSyncMap.get(session).wait();
                                    log("downAckMap awaked");
                                } catch (Exception e)
                                {
                                    log("lock down failed : " + e.getMessage());
                                }
                            }
                        }
                    } else
                    {
                        // Reached at end of file. The finish message below then reports the bytes
                        // sent.
                        break;
                    }


                }

                // 未被停止时通知发送完成
                if (downFileThreadMap.get(session) != null)
                {
                    // sentLength counts bytes actually sent, while fileLength is the whole file.
                    // For example, position 1000 in a 5000-byte file gives 4000 and 5000.
                    log("down finish");
                    DEVFileSendFinish sendFinish = new DEVFileSendFinish();
                    sendFinish.data.sentLength = totalLen;
                    sendFinish.data.checkSum = crcValue;
                    sendFinish.data.checkType = 0;
                    sendFinish.data.fileLength = fileLength;
                    sendFinish.data.session = session;
                    sendMessage(sendFinish);
                    log("sendFinishData : " + sendFinish.data);
                }

            } catch (Exception e)
            {
                // A read or send failure ends the transfer without a finish message to the server.
                e.printStackTrace();
            } finally
            {
                try
                {
                    if (fileRead != null)
                    {
                        // The file is closed on every exit path, including a stop and an
                        // exception.
                        fileRead.close();
                    }
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 设置本地Mac地址
     */
    public void setLocalMac(String localMac)
    {
        // Stored in the cache and sent later in the login command.
        DevDataCache.getInstance().setLocalMacAdress(localMac);
    }

    /**
     * Returns -1 if the connection is not open and 1 if the list matches the last one. Otherwise
     * it returns the sum of the add results, where -1 marks a failed camera. Cached cameras
     * missing from the new list are deleted, every listed camera is added by its sub-stream RTSP
     * address, and the cache is rebuilt.
     */
    public int setCameraInfo(List<CameraInfomation> camera)
    {
        int result = 0;
        if (!isConnection())
        {
            log("请先初始化-----");
            result = -1;
        } else
        {
            // A missing server connection is only logged; the camera update still goes ahead.
            if (!replayServerControl.isConnected())
            {
                Log.i(TAG, "setCameraInfo: replayServerControl isConnected" + String.valueOf(replayServerControl.isConnected()));
            }
            if (DevDataCache.getInstance().isLasSample(camera))
            {
                log("setCameraInfo 与上次相同-----");
                result = 1;
            } else
            {
                Map<String, String> cameraInfo = DevDataCache.getInstance().getCameraInfo();
                Iterator<String> iterator = cameraInfo.keySet().iterator();

                HashMap<String, CameraInfomation> cameraMap = new HashMap<String, CameraInfomation>();
                if (camera != null)
                {
                    for (CameraInfomation c : camera)
                    {
                        cameraMap.put(c.mac, c);
                    }
                }

                while (iterator.hasNext())
                {
                    String next = iterator.next();
                    if (!cameraMap.containsKey(next))
                    {
                        onvifVideoUtil.delete(new RTPMac(conn, next));
                    }
                }

                List<CameraInfomation> addFailList = new ArrayList<CameraInfomation>();
                // Every listed camera is added again, including ones that were already cached.
                for (CameraInfomation c : camera)
                {
                    int addResult = onvifVideoUtil.add(new RTPRtsp(conn, c.mac, c.rtspAddrSub));
                    if (addResult == -1)
                    {
                        addFailList.add(c);
                    }
                    result += addResult;
                }

                for (CameraInfomation cameraInfomation : addFailList)
                {
                    // Failed cameras are removed from the caller's own list, so the cache is
                    // rebuilt only from cameras that were added.
                    camera.remove(cameraInfomation);
                }

                DevDataCache.getInstance().clearCamera();
                DevDataCache.getInstance().initCamera(camera);
            }
        }

        return result;
    }


    /**
     * 发送IPC的数据
     */
    public void sendIpcData(final String mac)
    {

        // Looks up the camera's local port in the cache, starts a local receiver on it, and starts
        // the camera's data only if that receiver is new.
        if (!isConnection())
        {
            log("请先初始化-----");
            return;
        }

        int port = DevDataCache.getInstance().getPort(mac);
        final RTPPort rtpPort = new RTPPort(conn, mac, port);
        localSocketServer.addServer(rtpPort, new OnvifVideoUtil.RTPCallback<Boolean>()
        {
            @Override
            public void onSuccess(Boolean data)
            {

                // true means a new local server was set up, so sending is started. false means a
                // link for this mac already exists, or the local port could not be bound.
                if (data)
                {
                    log("mac:" + mac + "---------start---- sucess");
                    boolean result = onvifVideoUtil.sendData(rtpPort);
                    log("mac:" + mac + "---------localsocket start->" + result);
                } else
                {
                    log("mac:" + mac + "  已经建立链接   ");
                }
            }
        });


    }

    /**
     * 停止所有流
     */
    public void stopAll()
    {
        // Runs on a new thread, so callers such as init and the disconnect handler go on before
        // the streams have stopped.
        new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    Set<String> keys = localSocketServer.getServerMacs();
                    for (String key : keys)
                    {
                        // Goes through stop() for each mac that has a local receiver, so each
                        // receiver is closed only if stopping its data succeeds.
                        OnvifVideoManager.this.stop(key);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    /**
     * @param mac 要停止推流的摄像头mac地址
     * @return 返回结果
     */
    public boolean stop(String mac)
    {
        // Returns false before init. The local receiver is closed only when the library reports
        // that the stream stopped.
        boolean result = false;
        if (!isConnection())
        {
            log("请先初始化-----");
            result = false;
        } else
        {
            result = onvifVideoUtil.stopData(new RTPMac(conn, mac));
            if (result)
            {
                localSocketServer.stopServer(new RTPPort(conn, mac, DevDataCache.getInstance().getPort(mac)));
            }
        }
        return result;
    }

    /**
     * @param mac 要删除的摄像头mac地址
     * @return 删除结果
     */
    public boolean delete(String mac)
    {
        // Like stop, but it also drops the camera from the cache once the library confirms the
        // deletion.
        boolean result = false;
        if (!isConnection())
        {
            log("请先初始化-----");
            result = false;
        } else
        {
            result = onvifVideoUtil.delete(new RTPMac(conn, mac));
            if (result)
            {
                localSocketServer.stopServer(new RTPPort(conn, mac, DevDataCache.getInstance().getPort(mac)));
                DevDataCache.getInstance().deleteCamera(mac);
            }
        }
        return result;
    }

    public void setVideoConfig(int time, int day, int size)
    {
        // Neither checks isConnection nor uses conn; it passes a new RTPConnection built from 0L.
        onvifVideoUtil.setVideoConfig(new RTPVideoConfig(new RTPConnection(0L), time, day, size));
    }

    /**
     * 释放
     */
    public void release()
    {
        // Shuts down the server control, the local receivers and the library connection, then
        // clears the download flags and the cache. Setting INSTANCE to null means later
        // getInstance calls get a new manager.
        log("release -------------");
        replayServerControl.release();
        localSocketServer.release();
        onvifVideoUtil.release(conn, new OnvifVideoUtil.RTPCallback()
        {
            @Override
            public void onSuccess(Object data)
            {
                log("release -> " + data);
            }
        });
        canDownMap.clear();
        downAckMap.clear();
        downSyncMap.clear();
        DevDataCache.getInstance().release();
        INSTANCE = null;
    }


    public RTPPort getPort(String mac)
    {
        // The port is read from the cache at each call.
        return new RTPPort(conn, mac, DevDataCache.getInstance().getPort(mac));
    }


    public boolean isConnection()
    {
        // A positive library handle counts as connected; a missing conn counts as not connected.
        return conn == null ? false : conn.getHand() > 0;
    }


    @Override
    public void onReceive(int port, byte[] data, int len)
    {
        sendCameraData(port, data, len);
    }

    public void log(String msg)
    {
        // Every message goes to the debug log under this class's simple name.
        Log.d(TAG, msg);
    }
}
