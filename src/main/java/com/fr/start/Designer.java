/*
 * Starts the report designer GUI: it initializes constants, shows a splash window, tries to
 * install a look and feel, picks a 12-point GUI font from the context locale, localizes the option
 * pane, file chooser and color chooser, then overrides every UIManager font default. Only after
 * that does it build the main frame, since Swing components read UIManager defaults when they are
 * created, and finally it hides and disposes the splash.
 */
package com.fr.start;

import com.fr.base.FRContext;
import com.fr.base.FRFont;
import com.fr.design.DesignConstants;
import com.fr.design.DesignerFrame;
import com.fr.design.SplashWindow;

import java.awt.Font;
import java.util.Enumeration;
import java.util.Locale;

import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * 设计器的启动类.
 */
public class Designer {

    /**
     * 启动设计器.
     *
     * @param args 应用程序启动的参数
     */
    public static void main(String[] args) {
    	
    	//先进行常量类的初始化工作
    	DesignConstants.init();
    	
        //开始界面Splash , 进入启动画面
        SplashWindow splashWindow = new SplashWindow();
        
    	try{
	    	//设置界面外观, 失败时使用默认外观
            UIManager.setLookAndFeel("de.muntjak.tinylookandfeel.TinyLookAndFeel");
        }catch(Exception evt){}
		
    	FRFont guiFRFont = null;
		FRContext frContext = FRContext.getFRContext();
        Locale locale = frContext.getLocale();
		
		// Simplified Chinese uses SimSun; traditional Chinese, Japanese and Korean use the logical
		// Dialog font; any other locale, a null one included, falls back to Tahoma.
		if(Locale.SIMPLIFIED_CHINESE.equals(locale)){
			guiFRFont = new FRFont("SimSun", Font.PLAIN, 12);
		}else if(Locale.TRADITIONAL_CHINESE.equals(locale) || Locale.JAPANESE.equals(locale)
				|| Locale.JAPAN.equals(locale)
				|| Locale.KOREAN.equals(locale)){
			guiFRFont = new FRFont("Dialog", Font.PLAIN, 12);
		}else{	
			guiFRFont = new FRFont("Tahoma", Font.PLAIN, 12);
		}
		
        // JOptionPane的本地化
        JOptionPane.setDefaultLocale(frContext.getLocale());
        // JFileChooser的本地化
        JFileChooser.setDefaultLocale(frContext.getLocale());

		// color chooser的本地化
		JColorChooser.setDefaultLocale(frContext.getLocale());
		
        // 动态的设置GUI字体
        Enumeration keys = UIManager.getDefaults().keys(); 
        
        while (keys.hasMoreElements()) { 
            String key = keys.nextElement().toString(); 
            if (key.endsWith(".font")) {
                // For example "Label.font" receives guiFRFont while "TextField.font" gets the
                // Dialog font instead.
                if (key.startsWith("TextField.") || key.startsWith("PasswordField.")) {
                    // 文本框与密码框使用固定的Dialog字体
                    UIManager.put(key, new Font("Dialog", Font.PLAIN, 12)); 
                } else {
                    UIManager.put(key, guiFRFont); 
                }
            }
        }
        
        // 创建设计器主窗口
        new DesignerFrame(args);
        //关闭启动画面
        splashWindow.setVisible(false);
        splashWindow.dispose();
    }   
}
