/*
 * Reads and writes a bean property by reflection. It builds the accessor name from the property
 * name and invokes the matching public get or set method found on the object's runtime class.
 */
package com.landicorp.mpos.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ClassUtil
{
    /******************************************************
     * 根据属性名获取属性值
     * 
     * @param thisObj
     * @param fieldName
     * @return
     ******************************************************/
    public static Object getValue(Object thisObj, String fieldName)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
    {
        Object value = null;
        // The first letter is upper-cased, so "amount" calls getAmount(). Only the get prefix is
        // tried, and an empty name throws StringIndexOutOfBoundsException.
        String getMethodName = "get" + Character.toUpperCase(fieldName.charAt(0)) + fieldName.substring(1);
        // 获取方法
        Class<?> tCls = thisObj.getClass();
        Method getMethod = tCls.getMethod(getMethodName);
        // 调用方法
        value = getMethod.invoke(thisObj);
        return value;
    }
    
    /******************************************************
     * 根据属性名设置属性值
     * 
     * @param fieldName
     * @param value
     * @param parameterType
     ******************************************************/
    public static void setValue(Object thisObj, String fieldName, Object value, Class<?> parameterType)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
    {
        
        fieldName = new StringBuilder().append(Character.toUpperCase(fieldName.charAt(0))).append(fieldName.substring(1))
                .toString();
        String getMethodName = "set" + fieldName;
        // 获取方法
        Class<?> tCls = thisObj.getClass();
        // getMethod sees only public methods and needs the exact declared parameter type. A setter
        // taking int must be looked up with int.class, not Integer.class.
        Method getMethod = tCls.getMethod(getMethodName, parameterType);
        // 调用方法
        getMethod.invoke(thisObj, value);
    }
}
