/*
 * Keeps a chain of scopes for formula variables, where each namespace holds its own name-to-value
 * map and may point to a parent. Lookups ask the parent first, so a parent's value hides a local
 * one of the same name. Only when the chain yields null does the search try local entries, then
 * the literals null/true/false, then $-names and cell references. Values sit in small mutable
 * holders, so setting an existing name updates its holder instead of replacing the entry.
 */
package com.fr.report.script.core;

import com.fr.base.core.FRCoreContext;
import com.fr.report.core.ScriptUtils;
import com.fr.report.script.AbstractNameSpace;
import com.fr.report.script.Calculator;
import com.fr.report.script.NameSpace;
import com.fr.report.script.Primitive;

import java.util.HashMap;

public class DefaultNameSpace extends AbstractNameSpace {

    //每个节点至少包含两个值:变量名和变量值
    private HashMap variables = null;

    //指向父节点,如果无,则为空
    private NameSpace parent = null;

    public DefaultNameSpace() {
        this(null);
    }

    public DefaultNameSpace(NameSpace parent) {
        this.parent = parent;
        variables = new HashMap();
    }

    /**
     *复制namespace, 但使用新的parent
     */
    public DefaultNameSpace modifyParent(NameSpace parent) {
        DefaultNameSpace dns = new DefaultNameSpace();
        // The new namespace shares this map rather than copying it, so a variable set through
        // either one is seen by both.
        dns.variables = this.variables;
        dns.parent = parent;
        return dns;
    }
    
    /**
     *返回父命名空间
     */
    public NameSpace getParent() {
        return parent;
    }

    public void setParent(NameSpace parent){
    	this.parent = parent;
    }

    /**
     * 根据name，获得变量的值，规则是：
     * 1.若父命名空间中有这个变量，那么以父命名空间为准；
     * 2.否则若这个变量属于当前命名空间变量，那么以当前命名空间为准；
     * 3.否则按内建值或单元格引用解析
     *
     * @param name 变量名称
     * @return 若没找到返回null, 否则返回变量值
     */
    public Object getVariable(String name, Calculator calculator) {
        Object obj = null;

        //如果定义了父节点，则父节点的变量优先
        if (parent != null) {
            // A parent that returns null for the name lets the search fall through to this scope's
            // own entries.
            obj = parent.getVariable(name, calculator);
        }

        if (obj == null && variables != null) {
            Variable var = (Variable) variables.get(name);
            obj = unwrapVariable(var);
        }
        
        // 父节点也没有找到。找null,true,false的内建值
        if (obj == null) {
        	if (name.equals("null")) {
        		obj = Primitive.NULL;
        	}else if (name.equals("true")) {
        		obj = Boolean.TRUE;
        	}else if (name.equals("false")){
        		obj = Boolean.FALSE;
        	}
        }        

        // 父节点也没有找到，找到的不是内建值，那么认为它应该是一个单元格引用
        if (obj == null) {
        	if (name.equals("$$$")) {
        		obj = Primitive.NULL;
        	}else if (name.matches("\\$\\$?\\w+")) {
        		obj = Primitive.NULL;
        	}else if (name.matches("((\\w+||'[^']+')!)?[\\w&&\\D]+\\d+(:((\\w+||'[^']+')!)?[\\w&&\\D]+\\d+)*")) {
        		try{
        			obj = ScriptUtils.parseCellElementList(calculator, name);
        		}catch(ErrorValueException e){
        			FRCoreContext.log(e);
        			// A failing cell parse yields the text "#VALUE?" instead of an exception, so
        			// evaluation of the formula goes on.
        			obj = "#VALUE?"; 
        		}
        	}
        }
        return obj;
    }

    /**
     * 设置变量的值
     *
     * @param name 变量名称
     * @param value 变量值
     */
    public void setVariable(String name, Object value) {
        // Null is stored as Primitive.NULL so that a null result from getVariable can still mean
        // the name was not found.
        if (value == null) {
            value = Primitive.NULL;
        }

        Variable existing = (Variable) variables.get(name);
        if (existing != null) {
            existing.setValue(value);
        } else {
            variables.put(name, new Variable(value));
        }
    }

    /**
     *得到变量值
     */
    private Object unwrapVariable(Variable var) {
        return var == null ? null : var.getValue();
    }

    /**
     *变量
     */
    private static class Variable{

        Object value; //变量值

        public Variable(Object value){
            setValue(value);
        }

        public Object getValue(){
            return value;
        }

        public void setValue(Object value){
            if (value == null)
                this.value = Primitive.NULL;
            else
                this.value = value;
        }
    }
}
