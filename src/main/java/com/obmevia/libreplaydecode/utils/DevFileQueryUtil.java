/*
 * Finds recorded MP4 files for one channel in a directory by parsing their names, which hold year,
 * month, day, hour, minute, second, duration and CRC separated by hyphens. query turns both
 * QueryTime bounds into milliseconds with getQueryTime, reads each file's start from its name with
 * getFileTime, and hands files in range to parseFileInfo, which checks the CRC and builds a
 * FileInfo. parseFileInfo inserts the channel before the duration to form the external file name,
 * and getFileNameByTruename removes it again to get back the local name. Times go through one
 * shared yyyyMMddHHmmss SimpleDateFormat in the default time zone.
 */
package com.obmevia.libreplaydecode.utils;

import android.util.Log;

import com.obmevia.libonvifvideo.OnvifVideoUtil;
import com.obmevia.libreplaydecode.entity.dev.DEVFileQueryAck.FileInfo;
import com.obmevia.libreplaydecode.entity.dev.DEVFileQueryAck.QueryTime;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 该类实现历史文件查询
 */
public class DevFileQueryUtil {
    private static final String LOCAL_RULE_STR = "-";
    private static final int CHANNEL_INDEX = 6;// 通道号插入的位置，即第7个元素
    private static String TAG = DevFileQueryUtil.class.getSimpleName();
    /**
     * get2D pads fields only to two digits, so the year must already have four digits to fit this
     * pattern.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * @param rootLocalSavePath 查询根目录
     * @param begin             开始年月日时分秒
     * @param end               结束年月日时分秒
     * @return
     */
    public static List<FileInfo> query(String rootLocalSavePath, int channelId, QueryTime begin,
                                       QueryTime end) {
        List<FileInfo> fileInfos = new ArrayList<>();
        long startTime = getQueryTime(begin);
        long endTime = getQueryTime(end);
        // A bound that fails to parse comes back as -1, so the query returns an empty list; a
        // bound of exactly zero is rejected as well.
        if (startTime <= 0 || endTime <= 0) {
            Log.d(TAG, "server query time error " + startTime + " - " + endTime);
            return fileInfos;
        }

        File rootFile = new File(rootLocalSavePath);
        if (!rootFile.exists()) {

            return fileInfos;
        }

        // listFiles gives null when the path is not a directory that can be read.
        File[] files = rootFile.listFiles();

        if (files == null) {
            return fileInfos;
        }
        for (File file : files) {
            try {
                //年0-月1-日2-时3-分4-秒5-时长6-crc校验数7
                String name = file.getName();
                //3. 文件转换为毫秒
                long fileTime = getFileTime(name.substring(0, name.length() - 4));

                //4. 截取系统识别文件
                if (name.endsWith(".mp4") && startTime <= fileTime && endTime >= fileTime) {
                    // Both bounds are inclusive. A malformed name or a CRC mismatch throws inside
                    // parseFileInfo, and the catch logs it and skips only that file.
                    fileInfos.add(parseFileInfo(channelId, file));
                }
            } catch (Exception e) {
                Log.d(TAG, "error  " + e.getMessage());
            }
        }// end of loop files


        return fileInfos;
    }

    /**
     * 开始时间和结束时间转换为毫秒
     *
     * @param time
     * @return
     */
    public static long getQueryTime(QueryTime time) {
        // Each field is zero-padded to two digits, so month 3 becomes "03" and 12 stays "12". A
        // null time throws NullPointerException, while a parse failure returns -1.
        StringBuilder mTimeSb = new StringBuilder();
        mTimeSb.append(get2D(time.year)).append(get2D(time.month)).append(get2D(time.day))
                .append(get2D(time.hour)).append(
                get2D(time.minute)).append(get2D(time.second));

        long startTime = -1;
        try {
            startTime = sdf.parse(mTimeSb.toString()).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return startTime;
    }

    /**
     * Expects at least eight numeric hyphen-separated fields before a four-character extension; a
     * shorter or non-numeric name throws ArrayIndexOutOfBoundsException or NumberFormatException
     * to the caller.
     */
    public static FileInfo parseFileInfo(int channelId, File file) throws IOException {
        String name = file.getName();
        name = name.substring(0, name.length() - 4);
        //2. 解析文件crc校验是否有效
        String[] fileInfoArray = name.split(LOCAL_RULE_STR);
        //年0-月1-日2-时3-分4-秒5-时长6-crc校验数7
        short year = Short.valueOf(fileInfoArray[0]);
        short month = Short.valueOf(fileInfoArray[1]);
        short dayonMonth = Short.valueOf(fileInfoArray[2]);
        short hour = Short.valueOf(fileInfoArray[3]);
        short mimutes = Short.valueOf(fileInfoArray[4]);
        short seconds = Short.valueOf(fileInfoArray[5]);
        int channel = channelId;
        int duration = Integer.valueOf(fileInfoArray[6]);
        Long crcLong = Long.valueOf(fileInfoArray[7]);

        // The checksum is computed over the whole file and compared with the one in its name; a
        // mismatch throws IOException, so query leaves the file out.
        long crc = OnvifVideoUtil.crc32(file.getAbsolutePath());
        if (crcLong != crc) {
            throw new IOException("crc值校验失败");
        }

        // intValue keeps only the low 32 bits, so a checksum above Integer.MAX_VALUE is stored as
        // a negative int; the file size is narrowed the same way.
        int crcValue = Long.valueOf(crc).intValue();

        int fileSize = Long.valueOf(file.length()).intValue();
        // Frame rate and file type are fixed values, not read from the file.
        int fps = 25;
        int fileType = 0;
        //在时长前插入通道号，生成对外的文件名
        StringBuilder fileSbName = new StringBuilder();
        // Builds the external name: every field is kept as the local name has it, so
        // getFileNameByTruename gives that name back, and the channel is inserted before the
        // duration. Example: "…-9-120-77" on channel 3 becomes "…-9-3-120-77".
        for (int i = 0; i < fileInfoArray.length; i++) {
            //在第7个元素前插入通道号
            if (i == CHANNEL_INDEX) {
                fileSbName.append(channel).append(LOCAL_RULE_STR);
            }

            fileSbName.append(fileInfoArray[i]);
            if (i != fileInfoArray.length - 1) {
                fileSbName.append(LOCAL_RULE_STR);
            }
        }

        // The external name keeps the file's parent directory, so getFileNameByTruename can
        // rebuild the full local path from it.
        String fileTrueName = file.getParentFile().getAbsolutePath() + "/" + fileSbName.toString()
                + ".mp4";

        Log.d(TAG, "file trueName " + fileTrueName);

        QueryTime queryTime = new QueryTime();
        queryTime.year = year;
        queryTime.month = month;
        queryTime.day = dayonMonth;
        queryTime.hour = hour;
        queryTime.minute = mimutes;
        queryTime.second = seconds;

        FileInfo fileInfo = new FileInfo();
        fileInfo.fps = fps;
        fileInfo.type = fileType;// 文件类型
        fileInfo.length = fileSize;// 文件大小
        fileInfo.duration = duration;
        fileInfo.checksum = crcValue;// 校验值
        fileInfo.channel = channel;// 对应通道
        fileInfo.begin = queryTime;// 开始时间
        fileInfo.fileName = fileTrueName;// 文件名


        Log.d(TAG, "query file 符合 " + file.getName());
        return fileInfo;
    }

    /**
     * 根据真实文件名称获取文件本地名称，即去掉其中的通道号
     *
     * @param fileTrueName
     * @return
     */
    public static String getFileNameByTruename(String fileTrueName) {
        Log.d(TAG, "getfilename by filetruename");

        String fileName = "";
        try {
            // Without a slash, lastIndexOf gives -1, so the path prefix is empty and the whole
            // string is treated as the name.
            String fileSavePath = fileTrueName.substring(0, fileTrueName.lastIndexOf("/") + 1);
            fileTrueName = fileTrueName.substring(fileTrueName.lastIndexOf("/") + 1);
            // Drops the seventh field, the channel inserted by parseFileInfo. The other fields
            // stay as they are, and ".mp4" stays on the last field.
            String[] fileInfoArray = fileTrueName.split(LOCAL_RULE_STR);
            StringBuilder fileSbName = new StringBuilder(fileSavePath);
            for (int i = 0; i < fileInfoArray.length; i++) {
                if (i == CHANNEL_INDEX) {
                    //扣除id
                    continue;
                }
                fileSbName.append(fileInfoArray[i]);
                if (i < fileInfoArray.length - 1) {
                    fileSbName.append(LOCAL_RULE_STR);
                }
            }
            Log.d(TAG, "file name -> " + fileSbName.toString());

            fileName = fileSbName.toString();
        } catch (Exception e) {
            // Any failure leaves the result as an empty string.
            e.printStackTrace();
        }

        return fileName;
    }

    /**
     * 文件名转换为毫秒数
     *
     * @param fileTrueName
     * @return
     */
    public static long getFileTime(String fileTrueName) {

        // Only the first six fields are read; a missing or non-numeric field gives -1, which
        // query's range check rejects because startTime is positive.
        String[] timeStr = fileTrueName.split(LOCAL_RULE_STR);

        StringBuilder mTimeSb = new StringBuilder();

        long fileTime;
        try {
            for (int i = 0; i < 6; i++) {
                mTimeSb.append(get2D(Long.parseLong(timeStr[i])));
            }

            fileTime = sdf.parse(mTimeSb.toString()).getTime();

        } catch (Exception e) {

            Log.d(TAG, "文件不符合 - " + fileTrueName);
            fileTime = -1;
        }

        return fileTime;
    }

    public static String get2D(long num) {
        // Pads one-digit values, so 7 gives "07" and 45 stays "45"; values of 100 or more keep all
        // their digits.
        return num < 10 ? "0" + num : String.valueOf(num);
    }
}
