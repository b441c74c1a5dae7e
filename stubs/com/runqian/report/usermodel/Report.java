/*
 * Stand-in for the other report product's model API (com.runqian.*), which no registry serves:
 * its runtime report, which RQImporter only declares.
 */
package com.runqian.report.usermodel;

public class Report {
}
