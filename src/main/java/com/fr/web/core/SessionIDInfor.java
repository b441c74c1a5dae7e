/*
 * Holds one session's report state: the source report, an executed copy made when first needed,
 * and a cache of pages pulled on demand from a page iterator. The iterator is built on the first
 * page call, from the executed report or the source report according to the flag at that moment,
 * so the flag must be set before any page is requested. The synchronized page methods share the
 * cache and iterator, and release() empties both so the next page call starts over from the first
 * page. Images live in a separate list addressed by the index that adding returns.
 */
package com.fr.web.core;

import com.fr.base.core.FRCoreContext;
import com.fr.report.Report;
import com.fr.report.ReportPage;
import com.fr.report.core.CacheObjectList;
import com.fr.report.core.GroupIterator;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class defines the information for a session.
 */
@SuppressWarnings({"unchecked"})
public class SessionIDInfor implements Serializable, Cloneable {
    private long lastTime;
    private String reportletPath;
    private Map parameterMap = null;
    private Report report = null;
    private Report executedReport = null;

    /**
     * Whether report pages are generated from the executed report.
     */
    private boolean generateReportPageFromExecutedReport = false;

    // Produces pages one at a time. It is null until initPageIterator runs and is set back to null
    // by release.
    private Iterator reportPageIterator = null;

    // Pages already taken from the iterator, appended in order, so position i always holds the
    // i-th page produced.
    private List reportPageList;
    private List reportPageImageList = null;

    /**
     * Whether PDFPrint is checked in the page.
     */
    private boolean isCheckedPDFPrint = true;

    public SessionIDInfor(long lastTime, String reportletPath, Map parameterMap, Report report) {
        this.reportPageList = new CacheObjectList();
        this.reportPageImageList = new ArrayList();
        this.reportletPath = null;
        this.parameterMap = null;
        this.report = null;
        setLastTime(lastTime);
        this.reportletPath = reportletPath;
        this.parameterMap = parameterMap;
        this.report = report;
    }

    // The source is fixed by the flag's value on the first call. Changing the flag later has no
    // effect until release() clears the iterator.
    private void initPageIterator() {
        if (this.reportPageIterator == null) {
            if (isGenerateReportPageFromExecutedReport()) {
                reportPageIterator = getExecutedReport().generateReportPageIterator();
            } else {
                reportPageIterator = this.report.generateReportPageIterator();
            }
        }
    }

    // --------------------------- Getter and Setter ---------------------------

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public String getReportletPath() {
        return this.reportletPath;
    }

    public Map getParameterMap() {
        // Created lazily, so callers get an empty map rather than null.
        if (this.parameterMap == null) {
            this.parameterMap = new HashMap();
        }
        return this.parameterMap;
    }

    public Report getReport() {
        return this.report;
    }

    public Report getExecutedReport() {
        if (this.executedReport == null) {
            try {
                // Executes a clone rather than this.report; only if cloning fails is the source
                // report executed itself. The result is kept, so later calls reuse it.
                executedReport = ((Report) this.report.clone()).execute();
            } catch (CloneNotSupportedException e) {
                FRCoreContext.log(e);
                executedReport = this.report.execute();
            }
        }

        return executedReport;
    }

    public boolean isGenerateReportPageFromExecutedReport() {
        return generateReportPageFromExecutedReport;
    }

    public void setGenerateReportPageFromExecutedReport(
            boolean generateReportPageFromExecutedReport) {
        this.generateReportPageFromExecutedReport = generateReportPageFromExecutedReport;
    }

    // --------------------------- Report Page Methods ---------------------------

    public synchronized boolean hasPreviousReportPage(int reportPageIndex) {
        this.initPageIterator();
        // True for indices 1 through the cached size. With 3 cached pages, indices 1, 2 and 3 give
        // true, while 0 gives false.
        return (reportPageIndex > 0) && (reportPageIndex <= this.reportPageList.size());
    }

    public synchronized boolean hasNextReportPage(int reportPageIndex) {
        this.initPageIterator();
        // At the last cached index the answer comes from the iterator; below it the answer is
        // true, above it false. With an empty cache, index -1 equals size - 1, so the iterator is
        // asked; the inner iterator relies on this for its first call.
        if (reportPageIndex == this.reportPageList.size() - 1) {
            return reportPageIterator.hasNext();
        } else {
            return reportPageIndex < this.reportPageList.size() - 1;
        }
    }

    /**
     * Return the current reportPageList's size.
     */
    public int getAccessedReportPageSize() {
        return this.reportPageList.size();
    }

    public synchronized IndexAndReportPage getIndexAndReportPage(int reportPageIndex) {
        if (reportPageIndex < 0) {
            return null;
        }

        this.initPageIterator();

        if (reportPageIndex < this.reportPageList.size()) {
            return new IndexAndReportPage(reportPageIndex,
                    (ReportPage) this.reportPageList.get(reportPageIndex));
        } else {
            // Pulls pages until the requested index is cached. If the iterator runs out first, the
            // index is clamped to the last page. With 3 pages in total, asking for 7 returns index
            // 2 and the third page.
            while (reportPageIndex >= this.reportPageList.size()) {
                if (reportPageIterator.hasNext()) {
                    this.reportPageList.add(reportPageIterator.next());
                } else {
                    reportPageIndex = this.reportPageList.size() - 1;
                    break;
                }
            }

            // Reached only when the iterator produced no pages at all, making the clamped index
            // -1.
            if (reportPageIndex < 0) {
                return null;
            }

            return new IndexAndReportPage(reportPageIndex,
                    (ReportPage) this.reportPageList.get(reportPageIndex));
        }
    }

    // --------------------------- Image Methods ---------------------------

    public int addReportPageImage(Image image) {
        this.reportPageImageList.add(image);
        // The returned position is the key for getReportPageImage.
        return this.reportPageImageList.size() - 1;
    }

    public Image getReportPageImage(int index) {
        // The cast means every stored image must be a BufferedImage, or this throws
        // ClassCastException.
        return (BufferedImage) this.reportPageImageList.get(index);
    }

    public void clearReportPageImages() {
        this.reportPageImageList.clear();
    }

    /**
     * Clears the cached pages and images and stops the page iterator.
     */
    public synchronized void release() {
        if (this.reportPageList != null) {
            this.reportPageList.clear();
        }
        this.clearReportPageImages();

        // A GroupIterator is signalled through setStopThread before it is dropped.
        if (reportPageIterator != null
                && (reportPageIterator instanceof GroupIterator)) {
            ((GroupIterator) reportPageIterator).setStopThread(true);
        }

        // With the iterator cleared and the cache empty, the next page call builds a fresh
        // iterator and refills the cache from page 0.
        this.reportPageIterator = null;
    }

    /**
     * Return a ReportPage Iterator.
     */
    public Iterator toReportPageIterator() {
        return new SessionInfoReportPagesIterator(this);
    }

    /**
     * Whether PDFPrint is checked in the page.
     *
     * @return true if PDFPrint is checked
     */
    public boolean isCheckedPDFPrint() {
        return isCheckedPDFPrint;
    }

    public void setCheckedPDFPrint(boolean checkedPDFPrint) {
        isCheckedPDFPrint = checkedPDFPrint;
    }

    /**
     * ReportPage Iterator in an Session.
     */
    private static class SessionInfoReportPagesIterator implements Iterator {

        /**
         * Index of the next page to hand out. hasNext asks about rowIndex - 1, the page returned
         * last.
         */
        private int rowIndex = 0;
        private SessionIDInfor sessionIDInfor;

        public SessionInfoReportPagesIterator(SessionIDInfor sessionIDInfor) {
            this.sessionIDInfor = sessionIDInfor;
        }

        public boolean hasNext() {
            return sessionIDInfor.hasNextReportPage(rowIndex - 1);
        }

        public Object next() {
            // Because getIndexAndReportPage clamps to the last page, calling next past the end
            // returns the final page again.
            return this.sessionIDInfor.getIndexAndReportPage(rowIndex++).getReportPage();
        }

        public void remove() {
            // Nothing to do
        }
    }

}
