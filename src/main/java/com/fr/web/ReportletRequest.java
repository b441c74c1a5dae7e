package com.fr.web;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

/**
 * 对客户端请求的抽象.
 * <li>用于向服务端请求报表时提供的参数数据.</li>
 *  
 */
public interface ReportletRequest {
    
    /**
     * 获取请求中指定名称的参数值.
     * <p>
     * 若有多个符合名称的参数值,则返回第一个.
     * <p>
     * 对于普通参数也可以用<code>String</code>型返回.
     * <p>
     * 表名用<code>Text Field</code>输入的数据放进请求中就是<code>String</code>型.
     * <p>
     * 表名用<code>Combo Box</code>输入的数据放进请求中就是<code>String</code>型.
     * <p>
     * 表名用<code>Radio Button Group</code>输入的数据放进请求中就是<code>String</code>型.
     * <p>
     * 表名用<code>Auto Complete Text Box</code>输入的数据放进请求中就是<code>String</code>型.
     * <p>
     * 表名用<code>Treeview Combo Button</code>输入的数据放进请求中就是<code>Node</code>型或<code>NodeList</code>型.
     * <p>
     * 表名用<code>Combo Checkbox Tree</code>输入的数据放进请求中就是<code>NodeList</code>型.
     * <p>
     * 表名用<code>Choose File Button</code>输入的数据放进请求中就是<code>FileData</code>型.
     * <p>
     * 表名用<code>Rich Editor</code>输入的数据放进请求中就是<code>RichTextData</code>型.
     * <p>
     * 对于这些数据的使用,可以用为相应的类再进行处理.  
     * 
     * @param name 参数数据名.
     * @return 参数数据值.
     */
    public Object getParameter(String name);
    
    /**
     * 设置请求中的参数.
     * <p>
     * 若不存在这样的参数值,将创建一个新的.
     * <p>
     * <b>相同名字的若有多个,则只有一个起作用,不像HttpServletRequest可设置多个同名的</b>.
     * <p>
     * 设置的参数是临时参数,不会影响到原来URL中的数据.
     * 
     * @param name 参数数据名.
     * @param value 参数数据值.
     */
    public void setParameter(String name, Object value);
    
    /**
     * 移除指定参数.
     * 
     * @param name 参数数据名.
     */
    public void removeParameter(String name);
    
    /**
     * 获取参数名
     * 
     * @return 返回所有参数名
     */
    public Iterator getParameterNames();
    
    /**
     * 获取请求中指定名称的属性值.
     * 
     * @param name 属性数据名.
     * @return 属性数据值.
     */
    public Object getAttribute(String name);
    
    /**
     * 获取属性名
     * 
     * @return 返回所有属性名
     */
    public Iterator getAttributeNames();
    
    /**
     * 设置指定参数的属性值.
     * <p>
     * 和参数一样,值只能放String或Node或NodeList.
     * <p>
     * 所有的通过setAttribute设置的属性都可以通过getAttribute得到.
     * 
     * @param name 属性数据名.
     * @param value 属性数据值.
     */
    public void setAttribute(String name, Object value);
    
    /**
     * 移除指定属性.
     * 
     * @param name 属性数据名.
     */
    public void removeAttribute(String name);
    
    /**
     * 获取HTTP请求.
     * 
     * @return HTTP请求.
     */
    public HttpServletRequest getHttpServletRequest();
    
}
