package com.fr.web;

import com.fr.base.FRContext;
import com.fr.web.core.ReportDispatcher;
import com.fr.web.core.WebUtils;

import java.io.IOException;
import java.util.logging.Level;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 报表的Servlet.
 * 主要用来处理和客户端打交道.
 * 
 */
public class ReportServlet extends HttpServlet {
    
    /**
     * Init the ReportServlet.
     * 
     * @param config ServletConfig.
     * @exception ServletException if ServletException occurs.
     */
    public void init(ServletConfig config) throws ServletException {
        // This must run first, because getServletContext reads the config stored by super.init.
        super.init(config);
        
        ServletContext servletContext = getServletContext();
        // 设置Servlet上下文
        FRContext frContext = FRContext.getFRContext();
        frContext.setServletContext(servletContext);
        
        // Registers this instance under its runtime class name, so a subclass is stored under the
        // subclass name.
        servletContext.setAttribute(this.getClass().getName(), this);
    }
    
    /**
     * 处理服务器客户端请求.
     * 
     * @param req 客户端请求参数.
     * @param res 服务器响应参数.
     * @exception IOException if IOException occurs.
     * @exception ServletException if ServletException occurs.
     */
    public void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException, ServletException {
        // Every exception is logged at SEVERE and answered with WebUtils.error instead of reaching
        // the container.
        try {
            // 统一处理客户端请求
            ReportDispatcher.dealWithRequest(req, res);
        } catch (Exception exp) {
            // 报表异常输出
            FRContext frContext = FRContext.getFRContext();
            frContext.getLogger().log(Level.SEVERE, exp.getMessage(), exp);
            WebUtils.error(req, res, exp);
        }
    }
    
    /**
     * POST方式访问 实际上所有方式访问都是doGet. 
     * @param req HttpServletRequest
     * @param res HttpServletResponse
     * @throws ServletException if ServletException occurs
     * @throws IOException if IO error occurs
     */
    public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
        // POST takes the same path as GET, so both reach ReportDispatcher identically.
        this.doGet(req, res);
    }

}
