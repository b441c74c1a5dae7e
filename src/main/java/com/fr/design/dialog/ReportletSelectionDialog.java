/*
 * Modal dialog that lets the user pick a .cpt or .class file from a tree rooted at the reportlets
 * and classes folders under the core context's real path, and turns that choice into a reportlet
 * path string. populate preselects a file from an existing path, checkValid rejects an empty or
 * wrongly typed selection, and getReportletPath converts the selection back into a path. populate
 * and getReportletPath each rebuild the same two root folders that initComponents gives the tree,
 * so all three must stay in step.
 */
package com.fr.design.dialog;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.GUICoreUtils;
import com.fr.design.filetree.JFileTree;
import com.fr.dialog.BaseDialog;
import com.fr.report.core.ReportHelper;
import com.fr.util.IOFileFilter;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * This class select reportlet.
 */

public class ReportletSelectionDialog extends BaseDialog {
    private JFileTree jFileTree;

    /**
     * A window that is neither a Frame nor a Dialog, null included, gets a dialog with a null
     * Frame owner.
     */
    public static ReportletSelectionDialog showWindow(Window window) {
        if (window instanceof Frame) {
            return new ReportletSelectionDialog((Frame)window);
        } else if (window instanceof Dialog) {
            return new ReportletSelectionDialog((Dialog)window);
        } else {
            return new ReportletSelectionDialog((Frame)null); //Unthinkable.
        }
    }

    /**
     * @param parent parent frame.
     */
    public ReportletSelectionDialog(Frame parent) {
        super(parent);
        initComponents();
    }

    /**
     * @param parent parent Dialog.
     */
    public ReportletSelectionDialog(Dialog parent) {
        super(parent);
        initComponents();
    }

    protected void initComponents() {
        super.initComponents();
        JPanel defaultPane = (JPanel)this.getContentPane();

        //Place the note.
        JTextArea textPane = new JTextArea();
        defaultPane.add(textPane, BorderLayout.NORTH);
        textPane.setEditable(false);
        textPane.setLineWrap(true);
        FRContext frContext = FRContext.getFRContext();
        textPane.setFont(frContext.getDefaultValues().getFRFont().deriveFont(Font.BOLD, 12f));
        textPane.setText(Inter.getLocText("Schedule-The_selected_file_must_be_end_with_'.cpt'_or_'.class'"));

        // The filter is given the extensions cpt and class; the tree's roots are reportlets, then
        // classes, under the real path.
        jFileTree = new JFileTree(new IOFileFilter(new String[]{"cpt", "class"}));
        defaultPane.add(new JScrollPane(jFileTree), BorderLayout.CENTER);
        FRCoreContext frCoreContext = FRCoreContext.getFRCoreContext();
        jFileTree.setRootFiles(new File[]{
                                            new File(new StringBuffer().append(frCoreContext.getRealPath())
                                                  .append(File.separator)
                                                  .append("reportlets").toString()),
                                            new File(new StringBuffer().append(frCoreContext.getRealPath())
                                                  .append(File.separator)
                                                  .append("classes").toString())
                                            });

        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        this.setTitle(Inter.getLocText("Reportlet"));
        this.setModal(true);
        this.setSize(425, 480);
        GUICoreUtils.setWindowCenter(this.getOwner(), this);
    }

    /**
     * Tries the converted path under each root in turn and stops at the first root after which the
     * tree's selection is a .cpt or .class file, compared without regard to case.
     */
    public void populate(String reportletPath) {
        // Fetch the new reportlet path.
        String newReportletPath = ReportHelper.converNewReportletPath(reportletPath);

        //The relative path is expressed as the path with the reportlet or classes as the level 1 directory.
        FRCoreContext frCoreContext = FRCoreContext.getFRCoreContext();
        File[] rootFiles = new File[]{
                                        new File(new StringBuffer().append(frCoreContext.getRealPath())
                                                 .append(File.separator)
                                                 .append("reportlets").toString()),
                                        new File(new StringBuffer().append(frCoreContext.getRealPath())
                                                 .append(File.separator)
                                                 .append("classes").toString()),
                                    };
        for(int i = 0; i < rootFiles.length; i++){
            File reportletFile = new File(rootFiles[i], newReportletPath);
            jFileTree.selectFile(reportletFile);
            File selectedFile = jFileTree.getSelectedFile();
            if (selectedFile != null) {
                String selectedFileName = selectedFile.getName().toLowerCase();
                if (selectedFileName.endsWith(".cpt") || selectedFileName.endsWith(".class")) {
                    return;
                }
            }
        }
    }


    /**
     * Checks only the current selection, using the same case-insensitive extension test as
     * populate.
     */
    public void checkValid() throws Exception {
        File selectedFile = jFileTree.getSelectedFile();

        if (selectedFile == null) {
            throw new Exception("The selected file cannot be null.");
        }
        String selectedFileName = selectedFile.getName().toLowerCase();
        if ( !(selectedFileName.endsWith(".cpt") || selectedFileName.endsWith(".class"))) {
            throw new Exception("The selected file must be end with '.cpt' or '.class' file.");
        }
    }


    /**
     * Builds the path from the file name upward. A file at reportlets/demo/a.cpt gives
     * "/demo/a.cpt" and keeps its extension, while classes/com/x/Foo.class gives "com.x.Foo", with
     * dots and no leading separator. No selection gives an empty string.
     */
    public String getReportletPath(){
        File selectedFile = jFileTree.getSelectedFile();
        if (selectedFile == null) {
            return "";
        }

        FRCoreContext frCoreContext = FRCoreContext.getFRCoreContext();
        File[] rootFiles = new File[]{
                                        new File(new StringBuffer().append(frCoreContext.getRealPath())
                                                 .append(File.separator)
                                                 .append("reportlets").toString()),
                                        new File(new StringBuffer().append(frCoreContext.getRealPath())
                                                 .append(File.separator)
                                                 .append("classes").toString()),
                                     };
        StringBuffer nameBuf = new StringBuffer();
        char sepChar = '/';
        //The selected file name.
        String selectedFileName = selectedFile.getName();
        if (selectedFileName.toLowerCase().endsWith(".class")) {
            sepChar = '.';
            nameBuf.append(selectedFileName.substring(0, selectedFileName.length() - ".class".length()));
        } else {
            nameBuf.append(selectedFileName.substring(0, selectedFileName.length()));
        }

        //Walk up the parent directories until a root directory is reached.
        while (true) {
            // Roots are matched with File.equals, which compares pathnames, so the selected file's
            // ancestors must be spelled the same way as the roots. For a file outside both roots,
            // the walk goes on until getParentFile returns null.
            selectedFile = selectedFile.getParentFile();
            // Reached a root, end.
            if (selectedFile == null || selectedFile.equals(rootFiles[0]) || selectedFile.equals(rootFiles[1])) {
                break;
            } else {
                nameBuf.insert(0, sepChar);
                nameBuf.insert(0, selectedFile.getName());
            }
        }

        // Only slash-separated paths get a leading separator; class names stay dotted without one.
        if (sepChar == '/') {
            nameBuf.insert(0, sepChar);
        }
        return nameBuf.toString();
    }

}
