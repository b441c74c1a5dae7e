package com.fr.web.core;

import com.fr.web.ReportletConfig;

/**
 * The configuration the dispatcher gives each reportlet.
 */
public class ReportletConfigImpl implements ReportletConfig {

	public ReportletConfigImpl() {
	}
}
