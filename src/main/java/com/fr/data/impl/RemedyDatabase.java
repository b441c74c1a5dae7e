/*
 * Holds the connection settings for a Remedy AR System server and turns them into an
 * `ARServerUser` context for API calls. `getContext` builds that context from the current fields,
 * and `testConnection` uses it to check the credentials. `readXML` and `writeXML` store the same
 * fields as attributes of one `RemedyDatabaseAttr` element, with the password optionally encoded.
 * The `encryptPassword` flag decides which form the password takes in both directions.
 */
package com.fr.data.impl;

import com.fr.base.BaseUtils;
import com.fr.base.core.BaseXMLUtils;
import com.fr.report.io.xml.ReportXMLUtils;
import com.remedy.arsys.api.ARServerUser;
import com.remedy.arsys.api.AccessNameID;
import com.remedy.arsys.api.VerifyUserCriteria;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RemedyDatabase {

    String server;
    String user;
    String password;
    int port;
    String locale;
    /**
     * Defaults to true, so the password is written in encoded form and decoded on read unless the
     * stored XML says otherwise.
     */
    boolean encryptPassword = true;

    public RemedyDatabase() {
    }

    public RemedyDatabase(String server, String user, String password,int port,String locale) {
        this.server = server;
        this.user = user;
        this.password = password;
        this.port = port;
        this.locale = locale;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public boolean isEncryptPassword() {
        return encryptPassword;
    }

    public void setEncryptPassword(boolean encryptPassword) {
        this.encryptPassword = encryptPassword;
    }

    /**
     * Builds a new context on every call, so setter changes take effect on the next call and
     * callers never share a context. Each value is copied straight from the fields. The locale is
     * applied only when it is non-empty: both null and "" leave the context's own default in
     * place.
     */
    public ARServerUser getContext(){
        ARServerUser context = new ARServerUser();
        context.setServer(server);
        context.setUser(new AccessNameID(user));
        context.setPassword(new AccessNameID(password));
        context.setPort(port);

        if (locale != null && locale.length() > 0){
            context.setLocale(locale);
        }

        return context;
    }

    /**
     * 测试连接
     */
    public void testConnection() throws Exception {
        VerifyUserCriteria vuc = new VerifyUserCriteria();
        vuc.setRetrieveAll(true);
        getContext().verifyUser(vuc);
    }

    /**
     * Acts only on child elements named `RemedyDatabaseAttr`. An absent attribute leaves the
     * matching field unchanged, so calling this on a populated object merges values. A non-numeric
     * port makes `Integer.parseInt` throw `NumberFormatException`.
     */
    public void readXML(Element element) {
        NodeList list = element.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            Node ch = list.item(i);
            if (!(ch instanceof Element)) continue;

            Element ele = (Element) ch;
            String tageName = ele.getTagName();
            if ("RemedyDatabaseAttr".equals(tageName)) {
                String tmpvalue;
                //server
                if ((tmpvalue = BaseUtils.getAttrValue(ele, "server")) != null) {
                    setServer(tmpvalue);
                }
                //user
                if ((tmpvalue = BaseUtils.getAttrValue(ele, "user")) != null) {
                    setUser(tmpvalue);
                }
                // `Boolean.valueOf` yields true only for "true" in any case. Any other text turns
                // the flag off, so the password is then taken as plain text.
                if ((tmpvalue = BaseUtils.getAttrValue(ele, "encryptPassword")) != null) {
                    setEncryptPassword(Boolean.valueOf(tmpvalue).booleanValue());
                }
                //password
                if ((tmpvalue = BaseUtils.getAttrValue(ele, "password")) != null) {
                    // The stored value is decoded with unPasswordString only when encryptPassword
                    // says it was encoded; the flag is read before the password attribute.
                    setPassword(this.encryptPassword ? com.fr.report.io.xml.ReportXMLUtils.unPasswordString(tmpvalue) : tmpvalue);
                }
                if((tmpvalue = BaseUtils.getAttrValue(ele,"port"))!=null){
                    this.setPort(Integer.parseInt(tmpvalue));
                }
                if((tmpvalue = BaseUtils.getAttrValue(ele,"locale"))!=null){
                    this.setLocale(tmpvalue);
                }
            }
        }
    }

    /**
     * Writes a single self-closing element. Server, user and locale are left out when null, and
     * port is left out when 0, so reading the output back keeps the reader's existing or default
     * values for those fields.
     */
    public void writeXML(PrintWriter writer) {
        writer.print("<RemedyDatabaseAttr");
        if (server != null) {
            writer.print(" server=\"" + BaseXMLUtils.xmlAttrEncode(server) + "\"");
        }
        if (user != null) {
            writer.print(" user=\"" + BaseXMLUtils.xmlAttrEncode(user) + "\"");
        }
        if (this.encryptPassword){
            writer.print(" password=\"" + BaseXMLUtils.xmlAttrEncode(com.fr.report.io.xml.ReportXMLUtils.passwordString(password)) + "\"");
        }
        else{
            writer.print(" password=\"" + BaseXMLUtils.xmlAttrEncode(password) + "\"");
        }
        // The flag is always written, so a later `readXML` knows how to treat the password. The
        // attribute order does not matter because `readXML` looks up attributes by name.
        writer.print(" encryptPassword=\"" + isEncryptPassword() + "\"");
        if(port!=0){
            writer.print(" port=\"" + port + "\"");
        }
        if(this.locale!=null){
            writer.print(" locale=\""+BaseXMLUtils.xmlAttrEncode(this.locale)+"\"");
        }
        writer.print(" />");
    }

}
