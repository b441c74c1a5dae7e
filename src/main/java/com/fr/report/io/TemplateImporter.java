package com.fr.report.io;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.report.Report;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.report.parameter.Parameter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Reads a template file (.cpt): the root Report element names the report class, which reads the
 * rest. The stream is closed once read.
 */
public class TemplateImporter extends AbstractImporter {

	public TemplateImporter(InputStream inputStream) {
		super(inputStream);
	}

	public TemplateImporter(File file) throws FileNotFoundException {
		this(new FileInputStream(file));
	}

	/**
	 * The report of the template, the encoding taken from the XML declaration.
	 */
	public Report generateReport() throws Exception {
		return generateReport(null, null);
	}

	/**
	 * The report of the template read in the given encoding (null: the declared one); the values of
	 * parameterMap (by parameter name, may be null) replace the default values of its parameters.
	 */
	public Report generateReport(Map parameterMap, String encoding) throws Exception {
		InputSource source = new InputSource(getInputStream());
		if (encoding != null) {
			source.setEncoding(encoding);
		}
		Element root;
		try {
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(source).getDocumentElement();
		} finally {
			getInputStream().close();
		}
		if (BaseUtils.getAttrValue(root, "class") == null) {
			throw new Exception(Inter.getLocText("Not_A_Report_Template") + ": " + root.getTagName());
		}
		Report report = (Report) ReportXMLUtils.readXMLable(root);
		if (parameterMap != null) {
			Parameter[] parameters = report.getParameters();
			for (int i = 0; i < parameters.length; i++) {
				if (parameterMap.containsKey(parameters[i].getName())) {
					parameters[i].setValue(parameterMap.get(parameters[i].getName()));
				}
			}
		}
		return report;
	}
}
