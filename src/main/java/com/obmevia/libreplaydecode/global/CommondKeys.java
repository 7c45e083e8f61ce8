/*
 * Holds the protocol constants that the packet classes share: server ports, login result values,
 * login and device types, data-type tags and command codes. Command codes are grouped by direction
 * through their leading hex digit: 0x1xxx device to server, 0x2xxx server to device, 0x3xxx client
 * to server and 0x4xxx server to client, plus 0x5000 and 0x9000. Many codes appear twice, once as
 * a plain int and once as a CommondCode entry. The DataReflectObject annotations on packet classes
 * refer to the enum entries, so changing a value means changing both copies. Some ints share a
 * value, such as DEV_LOGIN_COMMAND and REPLY_CMD_DEV_SERVER_LOGIN, both 0x1000.
 */
package com.obmevia.libreplaydecode.global;

/**
 * Fields declared in an interface are implicitly public static final, so each int here is a
 * compile-time constant. Nested enums are implicitly public and static, so CommondCode and
 * DeviceType can be used without any instance.
 */
public interface CommondKeys {

    /**
     * 客户机到服务器端的地址
     */
    String KEY_SERVER_URL = "192.168.100.119";


    /*连接服务器和设备的端口*/
    int KEY_SERVER_DEV_PORT = 6543;//服务器端的设备端口

    /*连接服务器和客户端的端口*/
    int KEY_SERVER_CLENT_PORT = 6544;//服务器连接客户端的端口

    /*返回登陆或者心跳包是的成功命令*/
    int REPLAY_ACK_RESULT_SUC = 0;

    /*返回登陆或者心跳包是的失败命令*/
    int REPLAY_ACK_RESULT_FAIL = -1;

    //设备登陆时候的返回命令
    int SERVER_LOGIN_RESULT_COMMAND = 0x2000;

    //设备心跳包返回命令
    int SERVER_KEEP_RESULT_COMMAND= 0x2010;

    //设备登录服务器的命令
    int DEV_LOGIN_COMMAND = 0x1000;

    //设备登录成功
    int DEV_LOGIN_SUCESS = 0;

    //设备的心跳包命令
    int DEV_KEEP_COMMAND = 0x1010;


    /** 客户机到服务器端的地址*/
    // REPLY_CMD_CLIENT_SERVER_LOGIN  客户端登陆服务器
    // REPLY_CMD_CLIENT_SERVER_KEEPALIVE  客户端心跳包
    // REPLY_CMD_CLIENT_SERVER_START_PLAY  请求实时视频的命令
    // REPLY_CMD_CLIENT_SERVER_STOP_PLAY
    // REPLY_CMD_SERVER_CLIENT_LOGIN_ACK   服务器返回登陆的回复命令
    // REPLY_CMD_SERVER_CLIENT_KEEPALIVE_ACK:服务器返回心跳包的命令
    // REPLY_CMD_SERVER_CLIENT_DATA_PACKET:服务器端发送监控视频数据的命令
    // REPLY_CMD_SERVER_CLIENT_START_PLAY_ACK 服务器返回开始播放视频
    // REPLY_CMD_SERVER_CLIENT_STOP_PLAY_ACK 服务器返回停止播放视频

    /** 客户端 发送命令 */
    /*客户端登陆服务器*/
    int REPLY_CMD_CLIENT_SERVER_LOGIN = 0x3000;

    /*客户端心跳包*/
    int REPLY_CMD_CLIENT_SERVER_KEEPALIVE = 0x3010;

    /*客户端打开摄像机监控的命令*/
    int REPLY_CMD_CLIENT_SERVER_START_PLAY = 0x3020;

    /*客户端关闭摄像机监控的命令*/
    int REPLY_CMD_CLIENT_SERVER_STOP_PLAY = 0x3021;

    /* 客户端文件下载指令*/
    /**客户端通知服务器查询设备文件*/
    int REPLY_CMD_CLIENT_SERVER_FILE_QUERY = 0x3030;
    /**客户端通知服务器开始接收文件数据*/
    int REPLY_CMD_CLIENT_SERVER_START_FILE_TRANSFER = 0x3031;
    /**客户端通知服务器完成文件数据下载*/
    int REPLY_CMD_CLIENT_SERVER_FILE_TRANSFER_FINISHED_ACK = 0x3033;
    /**客户端通知服务器停止接收文件数据*/
    int REPLY_CMD_CLIENT_SERVER_STOP_FILE_TRANSFER = 0x3034;
    /**客户端向服务器发送蓝区数据包应答*/
    int REPLY_CMD_CLIENT_SERVER_FILE_DATA_ACK = 0x3032;


    /** 服务器端发送命令 : 1 -- 回复／转发(客户机到设备) , 2 -- 回复／转发(设备到客户机) , 3 -- 回复／命令  4 --请求/心跳包  */
    // REPLY_CMD_SERVER_CLIENT_LOGIN_ACK  服务器返回登陆的回复命令
    // REPLY_CMD_SERVER_CLIENT_KEEPALIVE_ACK:服务器返回心跳包的命令
    // REPLY_CMD_SERVER_CLIENT_DATA_PACKET:服务器端发送监控视频数据的命令
    // REPLY_CMD_SERVER_CLIENT_START_PLAY_ACK 服务器返回开始播放视频
    // REPLY_CMD_SERVER_CLIENT_STOP_PLAY_ACK 服务器返回停止播放视频

    /** 服务器端 发送命令 */
    /*服务器端返回客户机登陆的命令*/
    int REPLY_CMD_SERVER_CLIENT_LOGIN_ACK = 0x4000;

    /*服务器端返回客户机心跳包的命令*/
    int REPLY_CMD_SERVER_CLIENT_KEEPALIVE_ACK = 0x4001;

    /*服务器端返回客户机开始播放视频的命令*/
    int REPLY_CMD_SERVER_CLIENT_START_PLAY_ACK = 0x4002;

    /*服务器端返回客户机停止播放视频的命令*/
    int REPLY_CMD_SERVER_CLIENT_STOP_PLAY_ACK = 0x4003;

    /*服务器端给客户端的相应视频数据的命令*/
    int REPLY_CMD_SERVER_CLIENT_DATA_PACKET = 0x4004;


    /* 文件下载指令返回*/
    /**服务器向客户端回复文件查询的结果*/
    int REPLY_CMD_SERVER_CLIENT_FILE_QUERY_ACK = 0x4010;
    /**服务器向客户端通知文件开始接收*/
    int REPLY_CMD_SERVER_CLIENT_START_FILE_TRANSFER_ACK = 0x4011;
    /**服务器向客户端发送蓝区数据包给下载到本地*/
    int REPLY_CMD_SERVER_CLIENT_FILE_DATA = 0x4012;
    /**服务器向客户端通知文件完整发送*/
    int REPLY_CMD_SERVER_CLIENT_FILE_TRANSFER_FINISHED = 0x4013;
    /**服务器向客户端回复停止下载反馈*/
    int REPLY_CMD_SERVER_CLIENT_STOP_FILE_TRANSFER_ACK = 0x4014;
    /**蓝区数据帧*/
    int REPLY_CMD_ALARM = 0x5000;



    /** 服务器向客户端发送的定频设备关闭原因指令 */
    int REPLY_CMD_SERVER_CLIENT_SOURCE_CLOSED_NOTIFICATION = 0x4100;

    /** 服务器向客户端发送的查询在线设备结果 */
    int REPLY_CMD_SERVER_CLIENT_QUERY_DEVICE_STATUS_ACK = 0x4050;
    /** 客户端向服务器发送的查询在线设备状态  */
    int REPLY_CMD_CLIENT_SERVER_QUERY_DEVICE_STATUS = 0x3050;

    /** 客户端向服务器发送的mac绑定请求  */
    int REPLY_CMD_CLIENT_SERVER_BIND_MAC = 0x3040;
    /** 服务器向客户端发送的mac绑定回复  */
    int REPLY_CMD_SERVER_CLIENT_BIND_MAC_ACK = 0x4040;




    /*回复／命令  1 --回复／转发(客户机到设备)回复／转发(设备到客户机)*/
    //服务器端返回的协议呢
    int REPLY_CMD_ACK =  0x9000;



    //1- 回复/转发(客户机到设备)
    // 2- 回复/转发(设备到客户机)
    // 3- 回复/命令
    //4- 请求/心跳包
    /** 服务器端发送命令摄像头(手机) */
    // REPLY_CMD_SERVER_DEV_LOGIN_ACK  服务器返回登陆的回复命令
    // REPLY_CMD_SERVER_DEV_KEEPALIVE_ACK:服务器返回心跳包的命令
    // REPLY_CMD_SERVER_DEV_START_PLAY:服务器端请求发送视频数据报
    // REPLY_CMD_SERVER_DEV_STOP_PLAY 服务器返回停止播放视频

    //服务器端返回的摄像机登陆的包
    int REPLY_CMD_SERVER_DEV_LOGIN_ACK = 0x2000;

    //服务器端返回的心跳包的协议
    int REPLY_CMD_SERVER_DEV_KEEPALIVE_ACK = 0x2010;

    //服务器要求摄像机发送监控数据的包协议
    int REPLY_CMD_SERVER_DEV_START_PLAY = 0x2020;

    //服务器端请求某条命令停止某些视频数据
    int REPLY_CMD_SERVER_DEV_STOP_PLAY = 0x2021;

    /** 设备端发送命令发送数据命令 */
    /*设备端发送登陆的命令*/
    int REPLY_CMD_DEV_SERVER_LOGIN = 0x1000;

    /*设备发送的心跳包命令 */
    int REPLY_CMD_DEV_SERVER_KEEPALIVE = 0x1010;

    /*设备发送的数据包的命令 */
    int REPLY_CMD_DEV_SERVER_DATA_PACKET = 0x1022;

    /*设备返回服务器停止播放的命令 */
    int REPLY_CMD_DEV_SERVER_STOP_PLAY_ACK = 0x1021;

    /* 文件传输 */
    /**服务器向摄像机查询文件*/
    int REPLY_CMD_SERVER_DEV_FILE_QUERY = 0x2030;
    /**服务器向摄像机发送可以开始传输文件提示*/
    int REPLY_CMD_SERVER_DEV_START_FILE_TRANSFER = 0x2031;
    /**服务器向摄像机通知文件完整接收*/
    int REPLY_CMD_SERVER_DEV_FILE_TRANSFER_FINISHED_ACK = 0x2033;
    /**服务器向摄像机发送停止传输文件*/
    int REPLY_CMD_SERVER_DEV_STOP_FILE_TRANSFER = 0x2034;
    /**服务器向摄像机应答蓝区数据包应答*/
    int REPLY_CMD_SERVER_DEV_FILE_DATA_ACK = 0x2032;
    /** 摄像机向服务器发送查询摄像机回复 */
    int REPLY_CMD_DEV_SERVER_FILE_QUERY_ACK = 0x1030;
    /** 摄像机向服务器发送应答开始接收回复 */
    int REPLY_CMD_DEV_SERVER_START_FILE_TRANSFER_ACK = 0x1031;
    /** 摄像机向服务器发送文件数据包 */
    int REPLY_CMD_DEV_SERVER_FILE_DATA = 0x1032;
    /** 摄像机向服务器通知文件完整接收 */
    int REPLY_CMD_DEV_SERVER_FILE_TRANSFER_FINISHED = 0x1033;
    /** 摄像机向服务器通知停止接收回复 */
    int REPLY_CMD_DEV_SERVER_STOP_FILE_TRANSFER_ACK = 0x1034;




    //摄像机返回服务器开始播放的命令
    int REPLY_CMD_DEV_SERVER_START_PLAY_ACK = 0x1020;

    /*命令码*/
    enum CommondCode{

        /***客户机到服务器的请求***/
        /** 客户端向服务器发送的登陆请求 */
        REPLY_CMD_CLIENT_SERVER_LOGIN(0x3000),
        /** 客户端向服务器发送的心跳请求 */
        REPLY_CMD_CLIENT_SERVER_KEEPALIVE(0x3010),
        /** 客户端向服务器发送的开始播放请求===调用控制台后，服务器会发送0x2020给摄像头 */
        REPLY_CMD_CLIENT_SERVER_START_PLAY(0x3020),
        /** 客户端向服务器发送的停止播放请求 */
        REPLY_CMD_CLIENT_SERVER_STOP_PLAY(0x3021),


        /***服务器到客户机的回复应答***/

        /** 服务器向客户端发送的登陆请求回复 */
        REPLY_CMD_SERVER_CLIENT_LOGIN_ACK(0x4000),
        /** 服务器向客户端回复的数据包 */
        REPLY_CMD_SERVER_CLIENT_DATA_PACKET(0x4004),
        /** 客户端向服务器发送的查询在线设备状态  */
        REPLY_CMD_CLIENT_SERVER_QUERY_DEVICE_STATUS(0x3050),
        /** 服务器向客户端发送的查询在线设备状态  */
        REPLY_CMD_SERVER_CLIENT_QUERY_DEVICE_STATUS_ACK(0x4050),


        /***摄像头到服务器的请求***/
        /** 摄像机更新自子到服务器 */
         REPLY_CMD_DEV_LOGIN_COMMAND(0x1000),
        /** 摄像机发送心跳包到服务器 */
        REPLY_CMD_DEV_KEEP_COMMAND(0x1010),
        /** 摄像机向服务器发送的数据帧 */
        CAMERA_DATA_COMMAND(0x1022),
        /** 服务器返回摄像机开始播放帧 */
        REPLY_CMD_SERVER_DEV_START_PLAY(0x2020),


        /***摄像机到服务器的回复应答***/

        //****************文件下载 start************************//
        /** 摄像机向服务器发送查询摄像机回复 */
        REPLY_CMD_FILE_QUERY_ACK(0x1030),
        /** 摄像机向服务器发送的视频停止播放 */
        REPLY_CMD_DEV_SERVER_STOP_PLAY_ACK(0x1021),
        /** 摄像机向服务器发送应答开始接收回复 */
        REPLY_CMD_DEV_SERVER_START_FILE_TRANSFER_ACK(0x1031),
        /** 摄像机向服务器发送文件数据包 */
        REPLY_CMD_DEV_SERVER_FILE_DATA(0x1032),
        /** 摄像机向服务器通知文件完整接收 */
        REPLY_CMD_DEV_FILE_SEND_FINISH(0x1033),
        /** 摄像机向服务器通知停止接收回复 */
        REPLY_CMD_DEV_FILE_STOP_RECEIVE(0x1034);
        //****************文件下载 end************************//


        private final int commondCode;

        /**
         * Enum constructors are implicitly private. Each entry passes in its wire value, which is
         * stored in commondCode.
         */
        CommondCode(int commondCode) {
            this.commondCode = commondCode;
        }

        /**
         * Returns the numeric code of an entry. For example,
         * REPLY_CMD_DEV_LOGIN_COMMAND.getCommondCode() gives 0x1000 (4096), the value behind
         * DEVLoginInfo's annotation. No lookup from an int back to an entry is offered here, so
         * finding the entry for a received code means scanning values().
         */
        public int getCommondCode(){
            return commondCode;
        }
    }

    //客户端还是硬盘
    enum DeviceType {

        /*硬盘*/
        DEVICE,

        /*手机*/
        CLIENT;
    }

    /*表明登陆设备的类型*/

    /*客户端登陆*/
    int REPLY_LOGIN_TYPE_CLIENT = 2;

    /*设备端登陆*/
    int REPLY_LOGIN_TYPE_DEVICE = 4;




    /**
     * Data-type tags fall into bands by value: 0 for RTP, 0x40 for the file header, 0x1001 to
     * 0x1003 for the G.722, G.726 and PCM audio formats, 0x2000 to 0x2002 for I, P and B video
     * frames, and 0x6000 for the custom H.264 data.
     */
    int DATATYPE_RTP = 0;
    int DATATYPE_FILEHEADER = 0x40;
    int DATATYPE_I_FRAME = 	0x2000;
    int DATATYPE_P_FRAME = 	0x2001;
    int DATATYPE_B_FRAME = 	0x2002;
    int DATATYPE_G722 = 	0x1001;
    int DATATYPE_G726 = 	0x1002;
    int DATATYPE_PCM = 		0x1003;
    int CUSTOM_H264_DATA = 	0x6000;//增加：自定义库读到的h264数据(异或后)


}
