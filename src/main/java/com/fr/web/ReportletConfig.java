package com.fr.web;

/**
 * The configuration given to a reportlet at init.
 */
public interface ReportletConfig {
}
