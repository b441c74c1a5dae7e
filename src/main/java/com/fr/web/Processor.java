package com.fr.web;

import com.fr.report.Report;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * 操作处理器.
 * <li>继承此类对正交化报表操作进行个性化的处理.</li>
 *  
 */
public interface Processor {
    
    /**
     * 对操作进行处理.
     * <p>
     * 可以用来保存报表数据或另存为等.
     * 
     * @param req 客户端请求.
     * @param res 服务器响应.
     * @param reportWorkBook 当前Web中的报表.
     * @param op 操作名(保存、打印、导出为Excel等).
     */
    public void dealWithOperation(ServletRequest req, ServletResponse res, Report reportWorkBook, String op);
    
}
