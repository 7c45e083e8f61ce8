/*
 * Base for the request types: each request is itself a sorted map, and init copies a subclass's
 * public fields into it keyed by field name, so entries come out in alphabetical key order. When
 * the request is treated as a GET, strings containing Chinese characters are UTF-8 URL-encoded;
 * other values go in unchanged.
 */
package com.obmevia.foodsafe.http.model.request;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 所有请求参数基类，使用有序列表存储内容
 */
public abstract class BaseRequest<K,V> extends TreeMap<K,V> implements Serializable{
    private BaseRequest(Map<? extends K, ? extends V> m) {
        super(m);

    }

    public BaseRequest() {
    }
    public <T extends BaseRequest>void init(T data) {
        init(data,true);
    }
    public <T extends BaseRequest>void init(T data,boolean isGet) {
        // getFields returns only public fields, so private ones never reach the map; a null value
        // is skipped, while primitives are boxed and always added.
        Field[] fields = data.getClass().getFields();
        for (Field f : fields) {
            try {
                Object o = f.get(data);
                if(o != null){
                    if(o instanceof String){
                        String value = String.valueOf(o);
                        // Encoding applies to the whole value: one matching character is enough to
                        // encode the entire string.
                        if(isGet&&isChineseChar(value)){
                            data.put(f.getName(),URLEncoder.encode(value,"utf-8"));
                        }else{
                            data.put(f.getName(),value);
                        }
                    }else{
                        data.put(f.getName(),o);
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 判断是否有中文
     */
    public static boolean isChineseChar(String s) {
        boolean found = false;
        // Matches one character in the range U+4E00 to U+9FA5; find stops at the first hit, so
        // "a食b" yields true and "abc" yields false.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(s);
        if (m.find()) {
            found = true;
        }
        return found;
    }
}
