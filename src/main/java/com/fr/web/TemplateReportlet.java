/*
 * Builds one WorkBook from templates named in request parameters "reportlet", "reportlet_1",
 * "reportlet_2" and onward, stopping at the first index with no value. Each path is normalised,
 * checked for "..", and loaded from the servlet context into a Report. Before merging, each
 * report's parameters are filled from the request, using index-suffixed names first. A workbook
 * template adds all of its reports, in order.
 */
package com.fr.web;

import com.fr.base.FRContext;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.io.TemplateImporter;
import com.fr.report.parameter.Parameter;
import com.fr.util.Utils;
import com.fr.web.core.WebUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;

import javax.servlet.ServletContext;

/**
 * 基于模版的Reportlet实现.
 * <p>
 * 通过此类方便读取模版文件生成报表.
 * 
 */

public class TemplateReportlet extends GenericReportlet {
    
    /**
     * 初始化.
     *   
     * @param reportletConfig Reportlet的设置.一般是设置名字.
     * @throws ReportletException 异常
     */
    public void init(ReportletConfig reportletConfig) throws ReportletException {
        super.init(reportletConfig);
    }
    
    /**
     * 创建报表.
     * <p>
     * 从指定的模版路径中读取一个或者多个模版文件来生成报表.
     * <p>
     * 支持定义多个Reportlet位置,定义其他Reportlet位置的形式为 reportlet_1, ... ,
     * reportlet_n.
     * 
     * @param reportletRequest 客户端请求.
     * @return 返回报表.
     * @throws ReportletException if ReportletException occurs.
     */
    public Report createReport(ReportletRequest reportletRequest) throws ReportletException {
        WorkBook workbook = new WorkBook();
        
        // Ends only at a break: the first missing suffixed parameter or an unreadable template. A
        // gap such as a missing reportlet_1 means reportlet_2 is never read.
        for (int i = 0; true; i++) {
            String reportletPName = "reportlet";
            if (i != 0) {
                // 其他Reportlet的参数从1开始,比如reportlet_1, reportlet_n.
                reportletPName = (new StringBuffer()).append(reportletPName).append("_").append(i).toString();
            }
            
            Object reportletPathObj = WebUtils.getRequestParameter(reportletRequest, reportletPName);
            if (reportletPathObj == null) {
                if (i == 0) {
                    throw new ReportletException("Need to specify \"reportlet\" parameter.");
                } else {
                    break;
                }
            }
            
            // Concatenation turns any parameter object into its string form for the path.
            Report report = readReportFromTemplate("" + reportletPathObj);
            if (report != null) {
                Parameter[] parameters = null;
                // A failure reading parameters is logged and treated as no parameters, so the
                // report is still added.
                try {
                    parameters = report.getParameters();
                } catch (Exception exp) {
                    FRContext frContext = FRContext.getFRContext();
                    frContext.getLogger().log(Level.WARNING, exp.getMessage());
                }
                
                // 加参数.
                if (parameters != null && parameters.length > 0) {
                    for (int j = 0; j < parameters.length; j++) {
                        Parameter parameter = parameters[j];
                        
                        String parameterName = parameter.getName();
                        Object returnValue = null;
                        
                        // 这里和下面的顺序不能改变
                        if (i != 0) {
                            // For template i > 0, "name_i" takes precedence: with year_1=a and
                            // year=b, template 1 gets a and template 0 gets b.
                            returnValue = WebUtils
                                .getRequestParameter(reportletRequest, (new StringBuffer()).append(parameterName).append("_").append(i).toString());
                        }
                        if (returnValue == null) {
                            returnValue = WebUtils.getRequestParameter(reportletRequest, parameterName);
                        }
                        
                        // Parameters missing from the request keep whatever value the template
                        // already held.
                        if (returnValue != null) {
                            parameter.setValue(returnValue);
                        }
                    }
                }
                
                // A workbook's reports are appended one by one, so the result is a single flat
                // workbook; it keeps the first web attributes it is given.
                if (report instanceof WorkBook) {
                    WorkBook tmpWorkBook = (WorkBook) report;
                    // Attributes are set only while still null, so a later template's attributes
                    // apply if earlier ones had none.
                    if (workbook.getReportWebAttr() == null) {
                        workbook.setReportWebAttr(tmpWorkBook.getReportWebAttr());
                    }
                    for (int j = 0; j < tmpWorkBook.getReportCount(); j++) {
                        workbook.addReport(tmpWorkBook.getReport(j));
                    }
                } else {
                    workbook.addReport(report);
                }
            } else {
                // A null report ends the loop and keeps the reports already added.
                break;
            }
        }
        
        return workbook;
    }
    
    /**
     * 从模版中读取报表.
     * <p>
     * 将模版作为InputStream读入进来.
     * 
     * @param reportletPath 模版路径.
     * @return 返回报表.
     * @throws ReportletException if ReportletException occurs.
     */
    private Report readReportFromTemplate(String reportletPath) throws ReportletException {
        // == 这里需要注意的是,Windows下面的报表路径和Linux下面是不一样的,所以统一把\换成/
        String newReportletPath = Utils.replaceAllString(reportletPath, "\\", "/");
        // A leading slash lets both resource prefixes join cleanly: "sub\a.cpt" becomes
        // "/sub/a.cpt".
        if (!newReportletPath.startsWith("/")) {
            newReportletPath = "/" + newReportletPath; // 加"/"
        }
        // The check runs after backslashes are converted, so "..\x" is rejected as well.
        if (hasParentSegment(newReportletPath)) {
            throw new ReportletException("Invalid \"reportlet\" path: " + reportletPath);
        }
        
        ServletContext servletContext = FRContext.getFRContext().getServletContext();
        // The WEB-INF location is tried first, and the second location is used only if this one
        // returns no stream.
        InputStream templateInputStream = servletContext.getResourceAsStream("/WEB-INF/reportlets" + newReportletPath);
        
        if (templateInputStream == null) {
            // 兼容原来的模板路径检测方式
            templateInputStream = servletContext.getResourceAsStream("../Reportlets" + newReportletPath);
        }
        if (templateInputStream == null) {
            // The message quotes the path as the caller gave it, before normalisation.
            throw new ReportletException("Not found reportlet: " + reportletPath);
        }
        
        Report report = null;
        try {
            // Any import failure is rethrown as a ReportletException carrying only its message.
            TemplateImporter templateImporter = new TemplateImporter(templateInputStream);
            report = templateImporter.generateReport();
        } catch (Exception exp) {
            throw new ReportletException(exp.getMessage());
        } finally {
            // The stream is closed whether or not import succeeded; a failure while closing is
            // logged, not thrown.
            try {
                if (templateInputStream != null) {
                    templateInputStream.close();
                }
            } catch (IOException exp) {
                FRContext frContext = FRContext.getFRContext();
                frContext.getLogger().log(Level.WARNING, exp.getMessage(), exp);
            }
        }
        
        return report;
    }
    
    /**
     * 检查路径中是否含有上级目录("..").
     * 
     * @param path 模版路径.
     * @return 含有上级目录时返回true.
     */
    private static boolean hasParentSegment(String path) {
        // The leading slash gives an empty first segment, which never matches; trimming means a
        // segment like " .. " also counts.
        String[] segments = path.split("/");
        for (int k = 0; k < segments.length; k++) {
            if ("..".equals(segments[k].trim())) {
                return true;
            }
        }
        return false;
    }

}
