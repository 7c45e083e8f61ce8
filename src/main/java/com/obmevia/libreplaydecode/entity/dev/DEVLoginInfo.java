/*
 * Describes the login packet a device sends to the server, tagged through the class annotation
 * with command code 0x1000. The outer class holds one CUSTOM-typed field at position 0. The nested
 * data class lists the wire fields in position order: three fixed-width strings of 32, 32 and 18
 * chars, then two 4-byte ints. These widths follow the struct table in the comment, and the
 * annotated widths add up to 32+32+18+4+4 = 90.
 */
package com.obmevia.libreplaydecode.entity.dev;

import com.obmevia.libreplaydecode.annotation.DataReflectObject;
import com.obmevia.libreplaydecode.annotation.DataSequenceAnotation;
import com.obmevia.libreplaydecode.entity.BaseInfo;
import com.obmevia.libreplaydecode.global.CommondKeys;

@DataReflectObject(commondCode = CommondKeys.CommondCode.REPLY_CMD_DEV_LOGIN_COMMAND)
public class DEVLoginInfo extends BaseInfo {

    //user	    char	32	[32] 用户名，ASCII字符串，终止符0
    //pass	    char	32	[32] 用户密码，字符串
    //mac	    char	18	[18] 设备mac地址，字符串
    //Ipc_num	Uint	4	设备下带的IPC个数，方便后台数据库记录。
    //Ipc_status Uint	4	定义如下IPC_status[128]IPC_status表示IPC与设备连接正常或者异常。（备用，暂未处理）		   typedef struct tag_cs_info_struct
    //{
    //	                char	     user[32];		//用户	                char	     pass[32];		//密码
    //               char	     mac[18];		//mac地址	                unsigned int num ;	//ipc的个数
    //	                unsigned             int IPC_status[128];	//连接的状态	} DEV_CS_INFO_STRUCT;		// 设备输入到服务器的登录信息

    @DataSequenceAnotation(position = 0,type = DataSequenceAnotation.Type.CUSTOM)
    public DevLoginInfoData data;


    /**
     * Builds the nested payload in one step, so data is set for every instance made through this
     * constructor. The strings are stored exactly as given, and their lengths are not checked here
     * against the 32, 32 and 18 widths.
     */
    public DEVLoginInfo(String user, String password, String mac, int ipcCount, int ipcStatus) {
        data = new DevLoginInfoData(user, password, mac, ipcCount, ipcStatus);
    }

    /**
     * Payload body, nested as the value of the outer CUSTOM field. Its positions restart at 0
     * because they order fields only within this block.
     */
    public static class DevLoginInfoData extends BaseInfo{

        /**
         * The width of 32 matches user[32] in the struct table, which describes it as an ASCII
         * string ending in a 0 terminator.
         */
        @DataSequenceAnotation(position = 0,type = DataSequenceAnotation.Type.STRING,count = 32)
        public String user;

        @DataSequenceAnotation(position = 1,type = DataSequenceAnotation.Type.STRING,count = 32)
        public String password;

        /**
         * The mac field takes 18 chars, matching mac[18] in the struct table.
         */
        @DataSequenceAnotation(position = 2,type = DataSequenceAnotation.Type.STRING,count = 18)
        public String mac;

        /**
         * The number of IPCs attached to the device, a 4-byte int at position 3. It comes after
         * the first 32+32+18 = 82 bytes of strings.
         */
        @DataSequenceAnotation(position = 3,type = DataSequenceAnotation.Type.INT,count = 4)
        public int ipcCount;

        @DataSequenceAnotation(position = 4,type = DataSequenceAnotation.Type.INT,count = 4)
        public int ipcStatus;

        public DevLoginInfoData(String user, String password, String mac, int ipcCount, int ipcStatus) {
            this.user = user;
            this.password = password;
            this.mac = mac;
            this.ipcCount = ipcCount;
            this.ipcStatus = ipcStatus;
        }

        public String getUser() {
            return user;
        }

        public void setUser(String user) {
            this.user = user;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public int getIpcCount() {
            return ipcCount;
        }

        public void setIpcCount(int ipcCount) {
            this.ipcCount = ipcCount;
        }

        public int getIpcStatus() {
            return ipcStatus;
        }

        public void setIpcStatus(int ipcStatus) {
            this.ipcStatus = ipcStatus;
        }
    }





}
