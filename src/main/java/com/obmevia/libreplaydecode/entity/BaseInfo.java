/*
 * Turns annotated message objects into protocol byte packets by reflection. convert wraps the body
 * that init builds in an 8-byte header: the total length, then the command code. init reads the
 * annotated fields declared on the object's own class and orders them by position. It appends each
 * value according to its declared type. CUSTOM fields call init on the nested BaseInfo, so nested
 * objects are placed inline with no header of their own. Subclasses add no serializing code; they
 * only declare annotated fields, and the outer class names its command code through
 * DataReflectObject.
 */
package com.obmevia.libreplaydecode.entity;

import com.obmevia.libreplaydecode.annotation.DataReflectObject;
import com.obmevia.libreplaydecode.annotation.DataSequenceAnotation;
import com.obmevia.libreplaydecode.global.CommondKeys;
import com.obmevia.libreplaydecode.utils.ByteUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * 对象与byte[]转换的基类 : 通讯对象都应该继承自BaseInfo</br>
 * <p>
 * 转换逻辑: 只有加上{@link DataSequenceAnotation}注解的属性才会参与转换.
 */
public class BaseInfo implements CommondKeys {
    /**
     * 对象转换为byte[], 会在最开始写入数据包长度和命令代码(各4字节), 命令代码取自{@link DataReflectObject}注解
     *
     * @param <T> 必须为BaseInfo子类
     * @return 完整的数据包
     */
    public synchronized <T extends BaseInfo> byte[] convert(T t) throws IOException {
        //最终byte输出
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        //当前对象
        final Class<? extends BaseInfo> tClass = t.getClass();
        //当前对象注解
        final DataReflectObject annotation = tClass.getAnnotation(DataReflectObject.class);

        // The body is built from t, not from this; the receiver only supplies the lock for
        // synchronized. annotation is used without a null check, so t's class must carry
        // DataReflectObject. The nested data classes do not carry it and are reached only through
        // init.
        byte[] data = t.init(t);
        // Example: a RealPlayInfo body is 18 + 4 = 22 bytes, so the length field holds 22 + 8 =
        // 30, which is the size of the returned array.
        int dataLength = data.length;
        //数据包长度: 长度(4字节)+命令码(4字节)+数据长度
        outputStream.write(ByteUtil.convertInt(dataLength + 4 + 4, 4));
        //命令码
        outputStream.write(ByteUtil.convertInt(annotation.commondCode().getCommondCode(), 4));
        //数据
        outputStream.write(data);

        return outputStream.toByteArray();
    }

    /**
     * 转换{@linkplain BaseInfo}以及子类的数据， 通过{@link DataSequenceAnotation}注解中的position属性对fields进行排序，
     * 如果没有使用这个注解，则不作为转byte[]数据的属性; 值为null时写入count个0字节
     */
    public <T extends BaseInfo> byte[] init(T t) throws IOException {
        //全部属性数组
        final Field[] allFields = t.getClass()
                                   .getDeclaredFields();
        // getDeclaredFields returns only this class's own fields, so annotated fields inherited
        // from a superclass are not written.
        List<Field> allFiledsList = Arrays.asList(allFields);
        // Keyed by position, so iteration is ascending whatever order getDeclaredFields gives, and
        // gaps between positions are allowed. Two fields with the same position share one entry,
        // so only one of them is written.
        TreeMap<Integer, Field> treeMapSort = new TreeMap<>();
        for (Field field : allFiledsList) {
            // Needed before field.get for fields that are not public, such as the package-private
            // fields of QueryDeviceStatus, which sits in another package.
            field.setAccessible(true);
            //只处理带注解的字段
            DataSequenceAnotation declaredAnnotation = field.getAnnotation(DataSequenceAnotation.class);
            if (declaredAnnotation != null) {
                //添加到map中,用于值转byte
                treeMapSort.put(declaredAnnotation.position(), field);
            }
        }

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        Iterator<Integer> iterator = treeMapSort.keySet()
                                                .iterator();
        //按position顺序转换
        while (iterator.hasNext()) {
            Field field = treeMapSort.get(iterator.next());
            try {
                final Object value = field.get(t);
                DataSequenceAnotation annotaion = field.getAnnotation(DataSequenceAnotation.class);
                if (annotaion != null) {
                    DataSequenceAnotation.Type fieldType = annotaion.type();
                    // field.get boxes primitive fields, so value is null only for reference-typed
                    // fields.
                    if (value != null) {
                        switch (fieldType) {
                            case INT:
                                // The cap is checked after each write, so at most
                                // collectionLengthMax elements go out. With a cap of 32 and 40
                                // entries, elements 0 to 31 are written and the rest are dropped.
                                // An empty list writes nothing.
                                if (annotaion.isCollection()) {
                                    List<Integer> ints = (List<Integer>) value;
                                    for (int j = 0; j < ints.size(); j++) {
                                        outputStream.write(ByteUtil.convertInt(ints.get(j), 4));
                                        if (j + 1 >= annotaion.collectionLengthMax()) {
                                            break;
                                        }
                                    }
                                } else {
                                    // The cast takes the boxed int; a field of another type throws
                                    // ClassCastException, which the catch below does not handle.
                                    outputStream.write(ByteUtil.convertInt((Integer) value, 4));
                                }
                                break;
                            case STRING:
                                if (annotaion.isCollection()) {
                                    List<String> strings = (List<String>) value;
                                    for (int i = 0; i < strings.size(); i++) {
                                        // The same count, 18 for camera numbers, is passed for
                                        // every element, so count applies to each string and not
                                        // to the list as a whole. A null element becomes the text
                                        // "null" through String.valueOf.
                                        outputStream.write(ByteUtil.stringToByteArray(String.valueOf(strings.get(i)),
                                                annotaion.count()));
                                        if (i + 1 >= annotaion.collectionLengthMax()) {
                                            break;
                                        }
                                    }
                                } else {
                                    outputStream.write(ByteUtil.stringToByteArray(String.valueOf(value), annotaion
                                            .count()));
                                }

                                break;
                            case SHORT:
                                if (annotaion.isCollection()) {
                                    List<Short> shorts = (List<Short>) value;

                                    for (int i = 0; i < shorts.size(); i++) {
                                        // shortToByteArray takes no width argument, so count plays
                                        // no part for SHORT values unless the field is null.
                                        outputStream.write(ByteUtil.shortToByteArray(shorts.get(i)));
                                        if (i + 1 >= annotaion.collectionLengthMax()) {
                                            break;
                                        }
                                    }
                                } else {
                                    outputStream.write((ByteUtil.shortToByteArray((Short) value)));
                                }

                                break;
                            case CUSTOM:
                                if (annotaion.isCollection()) {
                                    List<Object> returnList = (List<Object>) value;

                                    for (int i = 0; i < returnList.size(); i++) {
                                        Object item = returnList.get(i);
                                        // An element that is not a BaseInfo writes nothing but
                                        // still counts toward collectionLengthMax.
                                        if (item instanceof BaseInfo) {
                                            BaseInfo info = (BaseInfo) item;
                                            // init is called rather than convert, so nested
                                            // elements get no length or command header; their own
                                            // annotated fields are written recursively in position
                                            // order.
                                            outputStream.write(info.init(info));
                                        }
                                        if (i + 1 >= annotaion.collectionLengthMax()) {
                                            break;
                                        }
                                    }
                                } else {
                                    if (value instanceof BaseInfo) {
                                        BaseInfo info = (BaseInfo) value;
                                        outputStream.write(info.init(info));
                                    }
                                }

                                break;
                            case BYTEARRAY:
                                if (annotaion.isCollection()) {
                                    List<byte[]> bytes = (List<byte[]>) value;

                                    for (int i = 0; i < bytes.size(); i++) {
                                        // Raw bytes are copied as they are, with no length prefix
                                        // and with count unused, so the layout needs a separate
                                        // size field, as DEVCameraInfoData has.
                                        outputStream.write(bytes.get(i));
                                        if (i + 1 >= annotaion.collectionLengthMax()) {
                                            break;
                                        }
                                    }
                                } else {
                                    outputStream.write((byte[]) value);
                                }

                                break;
                        }
                    } else {
                        // For a null fileInfo list in DEVFileQueryAckData this is 292 zero bytes,
                        // one record's width; for a null BYTEARRAY with count 0 it writes nothing.
                        outputStream.write(new byte[annotaion.count()]);
                    }
                }
            } catch (IllegalAccessException e) {
                // A field that cannot be read is printed and skipped, so the body comes out
                // shorter by that field instead of the call failing.
                e.printStackTrace();
            }
        }

        return outputStream.toByteArray();
    }

    /**
     * 通过{@link DataSequenceAnotation}中的position排序字段
     */
    private void sortField(List<Field> fields) {
        // Sorts the given list in place, in ascending position order.
        Collections.sort(fields, new Comparator<Field>() {
            @Override
            public int compare(Field lhs, Field rhs) {
                final DataSequenceAnotation ldsa = lhs.getAnnotation(DataSequenceAnotation.class);
                final DataSequenceAnotation rdsa = rhs.getAnnotation(DataSequenceAnotation.class);
                //如果有一个没有注解直接返回0(不参与比较操作)
                if (ldsa == null || rdsa == null) {
                    return 0;
                }
                return ldsa.position() > rdsa.position() ? 1 : -1;
            }
        });
    }
}
