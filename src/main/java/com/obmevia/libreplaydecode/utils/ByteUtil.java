/*
 * Converts between little-endian byte arrays and Java values, and fills BaseInfo subclasses from
 * raw bytes by reflection. byteArrayToObj orders the fields marked with DataSequenceAnotation by
 * position and reads each one from a running offset with byteToInt, byteToShort or byteToString.
 * It recurses for CUSTOM fields and uses getReflectObjectLength as the record size when the field
 * is a list. stringToByteArray, shortToByteArray and convertInt go the other way, building byte
 * data from values.
 */
package com.obmevia.libreplaydecode.utils;

import android.util.Log;

import com.obmevia.libreplaydecode.annotation.DataSequenceAnotation;
import com.obmevia.libreplaydecode.entity.BaseInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class ByteUtil {


    private static final String TAG = ByteUtil.class.getSimpleName();


    /**
     * Writes the value little-endian at the start of a count-byte buffer: count 4 gives exactly
     * its four bytes, a larger count leaves zero bytes after them, and a count under 4 makes
     * putInt throw BufferOverflowException.
     */
    public static byte[] convertInt(int value, int count) {
        return ByteBuffer.allocate(count).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
    }

    /**
     * 字节数组转整型
     *
     * @param bRefArr
     * @return
     */
    public static int toInt(byte[] bRefArr) {
        int iOutcome = 0;
        byte bLoop;
        // Byte i is shifted by 8*i, so the first byte is the least significant: {0x01, 0x02} gives
        // 0x0201 = 513. Four bytes whose last has its top bit set give a negative int, which is
        // only logged.
        for (int i = 0; i < bRefArr.length; i++) {
            bLoop = bRefArr[i];
            iOutcome += (bLoop & 0xFF) << (8 * i);
        }

        if (iOutcome < 0) {
            Log.i(TAG, "toInt: " + iOutcome + "<0");
        }
        return iOutcome;
    }

    public static int subByteToInt(byte[] from, int startIndex) {
        // Reads the four bytes at startIndex; System.arraycopy throws IndexOutOfBoundsException if
        // fewer than four remain.
        byte[] value = new byte[4];
        System.arraycopy(from, startIndex, value, 0, 4);
        return toInt(value);
    }

    /**
     * 将需要放在byte数组中的string转换为byte数组，长度为需要写入的长度
     *
     * @param data 原始字符串
     * @param len  需要写入的长度，不足时补0
     * @return
     */
    public static byte[] stringToByteArray(String data, int len) {
        // Encodes with the platform default charset and pads with zeros up to len. A string whose
        // bytes already reach or pass len is written whole, so the result can be longer than len.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            byte[] strBytes = data.getBytes();
            byteArrayOutputStream.write(strBytes);
            int bLen = strBytes.length;
            if (len > bLen) {
                byte[] zero = new byte[len - bLen];
                byteArrayOutputStream.write(zero);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return byteArrayOutputStream.toByteArray();
    }

    /**
     * 这个方法可以将相应clas的注释的对象根据内部字节对象转换成指定具体对象
     *
     * @param byteArray
     * @param clas
     * @param <T>
     */
    public static <T extends BaseInfo> T byteArrayToObj(byte[] byteArray, Class<T> clas, int
            preLength) {
        // Needs a no-arg constructor that newInstance can call; if that fails, the stack trace is
        // printed and null is returned.
        T mTargetObj = null;
        try {
            mTargetObj = clas.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mTargetObj == null) {
            return null;
        }
        Field[] declaredField = mTargetObj.getClass().getDeclaredFields();
        // TreeMap keys sort the fields by ascending position, which sets the read order whatever
        // the declaration order is; two fields with the same position leave only one in the map.
        TreeMap<Integer, Field> sortMap = new TreeMap<>();
        for (Field field : declaredField) {
            DataSequenceAnotation annotation = field.getAnnotation(DataSequenceAnotation.class);
            if (annotation != null) {
                int position = annotation.position();
                sortMap.put(position, field);
            }
        }

        Iterator<Integer> iterator = sortMap.keySet().iterator();


        // preLength is the running read offset: each field starts where the previous one ended,
        // advanced by its annotated count rather than by the bytes actually read.
        while (iterator.hasNext()) {
            Field field = sortMap.get(iterator.next());
            field.setAccessible(true);
            DataSequenceAnotation mDSA = field.getAnnotation(DataSequenceAnotation.class);
            if (mDSA == null) {
                continue;
            }

            switch (mDSA.type()) {
                case INT:
                    //表示这里要从byteArray中解出一个int值
                    try {
                        // byteToInt returns -1 when four bytes are not left, and the offset still
                        // advances by count.
                        field.set(mTargetObj, byteToInt(byteArray, preLength));
                        preLength += mDSA.count();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    break;
                case SHORT:
                    try {
                        field.set(mTargetObj, byteToShort(byteArray, preLength));
                        preLength += mDSA.count();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    break;
                case STRING:
                    //表示这里要从byteArray中解出一个string出来
                    try {


                        // byteToString throws RuntimeException when count bytes run past the
                        // array; this catch handles only IllegalAccessException.
                        field.set(mTargetObj, byteToString(byteArray, mDSA.count(), preLength));
                        preLength += mDSA.count();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    break;
                case CUSTOM:
                    //表示这里的对象是用户自定义对象，所以我们需要取出自定义的class进行
                    // 递归调用一次该转换方法
                    try {
                        //1. 取出当前字段的反射类信息
                        Class<?> reflectClass = field.getType();
                        DataSequenceAnotation reflectAnotation =
                                field.getAnnotation(DataSequenceAnotation.class);
                        //2. 如果当前类是list或者arrayList则需要循环设置
                        if (reflectClass == List.class || reflectClass == ArrayList.class) {
                            List list = new ArrayList();
                            int reflectObjectLength = getReflectObjectLength(mDSA.reflectClass());
                            Class<? extends BaseInfo> customClass = reflectAnotation.reflectClass();
                            //首先需要判定当前反射的字段list还有多大的空间
                            int noUsedByteArrayLength = byteArray.length - preLength;
                            // A list field consumes every remaining whole record. Example: 100
                            // bytes left and a 24-byte element class give 4 elements, leaving 4
                            // bytes unread.
                            int count = noUsedByteArrayLength / reflectObjectLength;
                            while (count > 0) {
                                list.add(byteArrayToObj(byteArray, customClass, preLength));
                                preLength += reflectObjectLength;
                                count--;
                            }

                            field.set(mTargetObj, list);


                        } else {
                            //3. 如果当前类不为list则单次递归调用即可
                            field.set(mTargetObj, byteArrayToObj(byteArray,
                                    (Class<? extends BaseInfo>) reflectClass, preLength));
                            // A single nested object advances the offset by this field's own
                            // count, not by the nested class's summed length, so the next field
                            // starts count bytes later.
                            preLength += reflectAnotation.count();

                        }
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }


        return mTargetObj;
    }

    /*
     * 计算反射类所有注解字段的字节总长度
     */
    private static int getReflectObjectLength(Class<? extends BaseInfo> tClass) {
        //记录对象长度
        int objLength = 0;
        //获取对象所有自定义字段内容
        Field[] declaredFields = tClass.getDeclaredFields();
        // Sums the count of every annotated field, whatever its type. Example: an INT of count 4,
        // a SHORT of 2 and a STRING of 16 give 22.
        for (Field declaredField : declaredFields) {
            declaredField.setAccessible(true);
            DataSequenceAnotation dsa = declaredField
                    .getAnnotation(DataSequenceAnotation.class);

            if (dsa != null) {
                objLength += dsa.count();
            }
        }

        return objLength;
    }

    /**
     * 该方法可以从res中获取具体指定长度的string信息
     *
     * @param resArray
     * @param length
     * @return
     */
    public static String byteToString(byte[] resArray, int length, int preLength) {
        // Needs length bytes starting at preLength; a null or short array throws RuntimeException
        // instead of returning.
        if (resArray == null || (resArray != null && resArray.length < length + preLength)) {
            throw new RuntimeException("can't convert resArray is null or it's length few than " +
                    "length param");
        }

        byte[] destObj = new byte[length];

        for (int i = 0; i < destObj.length; i++) {
            destObj[i] = resArray[preLength + i];
        }


        // Decodes with the default charset, so multi-byte characters give fewer chars than
        // bytes. trim strips the zero padding written by stringToByteArray as well as spaces.
        return new String(destObj).trim();
    }

    /**
     * 该方法可以将制定四位字节信息转换为int数据
     *
     * @param res
     * @return
     */
    public static int byteToInt(byte[] res, int preLength) {
        int intSize = 4;
        // Returns -1 when fewer than four bytes remain at preLength.
        if (preLength + intSize > res.length) {
            return -1;
        }
        byte[] trueRes = new byte[intSize];
        for (int i = 0; i < trueRes.length; i++) {
            trueRes[i] = res[preLength + i];
        }
        // Little-endian: byte 3 is shifted to the top, byte 2 is shifted up 24 and then logically
        // right 8 to land in bits 16-23 with no sign bits, and the two low bytes are masked with
        // 0xff00 and 0xff for the same reason. Bytes 01 02 03 04 give 0x04030201.
        return (trueRes[3] << 24) | (trueRes[2] << 24) >>> 8 | (trueRes[1] << 8) &
                0xff00 | (trueRes[0]) & 0xff;
    }

    /**
     * 该方法可以将制定两位字节信息转换为short
     *
     * @param res
     * @return
     */
    public static short byteToShort(byte[] res, int preLength) {
        int shortSize = 2;
        if (preLength + shortSize > res.length) {
            return -1;
        }
        byte[] trueRes = new byte[shortSize];
        for (int i = 0; i < trueRes.length; i++) {
            trueRes[i] = res[preLength + i];
        }

        // Each byte is masked to stop sign extension, the first byte being the low one: bytes 34
        // 12 give 0x1234.
        return (short) ((trueRes[0] & 0xFF) | (trueRes[1] & 0xFF) << 8);
    }

    public static byte[] shortToByteArray(short res) {
        byte[] shortBuf = new byte[2];
        // Inverse of byteToShort, low byte first: 0x1234 becomes {0x34, 0x12}.
        shortBuf[1] = (byte) ((res >> 8) & 0xFF);
        shortBuf[0] = (byte) ((res >> 0) & 0xFF);
        return shortBuf;
    }


}
