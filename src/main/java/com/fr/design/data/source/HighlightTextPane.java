/*
 * Highlights SQL keywords in a styled text pane by recolouring one paragraph at a time. Each
 * paragraph's text is uppercased and split on newlines, commas and spaces by MyStringTokenizer,
 * which also records where each token sits. syntaxParse feeds the tokens one by one into
 * CompareToEveryKeyWord, so multi-word keywords such as "LEFT OUTER JOIN" are matched across
 * several tokens. setText reparses the whole pane, while each key release reparses only the
 * paragraph holding the caret. The keyword and normal colours live in two shared attribute sets
 * that the colour setters update for later parses.
 */
package com.fr.design.data.source;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.JTextPane;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

public class HighlightTextPane extends JTextPane {

    protected StyleContext m_context;

    protected DefaultStyledDocument m_doc;

    /**
     * Foreground-only set merged onto the characters of each matched keyword.
     */
    private MutableAttributeSet keyAttr;

    /**
     * Foreground-only set merged over a whole line to reset it, and also added to the input
     * attributes after each parse.
     */
    private MutableAttributeSet normalAttr;

    //关键词的颜色和非关键词的颜色，默认是蓝色和黑色
    private Color keyWordColor = Color.blue;

    private Color nomalWordColor = Color.black;

    //关键词数组，要设置成其他的关键词，修改即可
    private ArrayList keyWord = new ArrayList();

    public HighlightTextPane() {
        //设置要匹配的关键字
        this.setKeyWord(
                new String[]{
                        "ALL", "DISTINCT", "SELECT", "FROM", "WHERE",
                        "GROUP BY", "HAVING", "UNION", "ORDER BY", "AS",
                        "AND", "OR", "ON", "INNER JOIN", "LEFT OUTER JOIN",
                        "RIGHT OUTER JOIN", "FULL OUTER JOIN", "DESC", "ASC"});
        m_context = new StyleContext();

        m_doc = new DefaultStyledDocument(m_context);
        this.setDocument(m_doc);
        // After every key release, the paragraph holding the caret is found through the root
        // element and reparsed; other paragraphs are left as they are.
        this.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent ke) {
                Element root = m_doc.getDefaultRootElement();
                int cursorPos = getCaretPosition();
                int line = root.getElementIndex(cursorPos);

                syntaxParse(line, root);
            }
        });

        // The colours are copied into these sets here. setKeyWordColor and setNomalWordColor
        // update them for later parsing.
        keyAttr = new SimpleAttributeSet();
        StyleConstants.setForeground(keyAttr, keyWordColor);
        normalAttr = new SimpleAttributeSet();
        StyleConstants.setForeground(normalAttr, nomalWordColor);
    }


    /**
     * Reparses every paragraph after replacing the content, because the key listener only handles
     * the caret's paragraph.
     */
    public void setText(String str) {
        super.setText(str);
        Element root = m_doc.getDefaultRootElement();
        for (int i = 0; i < root.getElementCount(); i++) {
            syntaxParse(i, root);
        }
    }


    /**
     * Recolours paragraph line of root. Tokens build up in tempStr and tempObjects while
     * CompareToEveryKeyWord returns 1 (a word prefix of some keyword), are coloured on 0 (a
     * complete keyword) and are dropped on -1. For "LEFT OUTER JOIN X" the first three tokens give
     * 1, 1, 0 and are coloured together, and X gives -1. Exceptions are printed and not rethrown.
     */
    public void syntaxParse(int line, Element root) {
        try {
            String s = null;
            Element para = root.getElement(line);
            int start = para.getStartOffset();
            // Minus one leaves the paragraph's closing newline out of the scanned text.
            int end = para.getEndOffset() - 1;

            // Uppercasing lets typed text match the uppercase keywords in any case; offsets found
            // in this copy are used directly as document offsets.
            s = m_doc.getText(start, end - start).toUpperCase();
            int xStart = 0;

            // Resets the whole line first (false keeps its other attributes), so words that
            // stopped forming a keyword lose the keyword colour.
            m_doc.setCharacterAttributes(start, s.length(), normalAttr, false);

            //对本行内容进行分割，逐个单词与关键字匹配
            MyStringTokenizer st = new MyStringTokenizer(this, s);
            String tempStr = "";
            ArrayList tempObjects = new ArrayList();
            while (st.hasMoreTokens()) {
                s = st.nextToken();
                if (s == null) {
                    return;
                }
                tempStr = tempStr + " " + s;

                xStart = st.getCurrPosition();

                StringAndPosition stringAndPosition = new StringAndPosition(s,
                        xStart);
                tempObjects.add(stringAndPosition);
                int z = this.CompareToEveryKeyWord(tempStr);

                if (z == -1) {
                    tempStr = "";
                    tempObjects.clear();
                } else if (z == 0) {
                    // Colours each buffered token at its own offset, so the delimiters between the
                    // words of a keyword keep the normal colour.
                    for (int k = 0; k < tempObjects.size(); k++) {
                        stringAndPosition = (StringAndPosition) tempObjects.get(k);
                        m_doc.setCharacterAttributes(start + stringAndPosition.getPos(),
                                stringAndPosition.getString().length(), keyAttr,
                                false);
                    }
                    tempStr = "";
                    tempObjects.clear();
                }
            }


            // Makes text typed next to a keyword take the normal colour instead of carrying on the
            // keyword colour.
            getInputAttributes().addAttributes(normalAttr);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 向匹配字符串中添加一个关键字后，看是否该关键字是否匹配
     * @param s　String 匹配的字符串
     * @return int 如果返回 -1表示不匹配，返回0表示完全匹配，返回1表示继续匹配，直到完成匹配
     */
    public int CompareToEveryKeyWord(String s) {
        int flag = -1;

        // Keywords are tried in list order, and the first one that s matches fully or as a word
        // prefix decides the result; keywords with fewer words than s are skipped. For s " ORDER",
        // "ORDER BY" gives a=[ORDER] and b=[ORDER, BY]; all of a matches and the lengths differ,
        // so 1 is returned.
        for (int i = 0; i < keyWord.size(); i++) {
            StringTokenizer strTokens = new StringTokenizer(s, "\n, ");
            StringTokenizer keywordTokens = new StringTokenizer((String) keyWord
                    .get(i), "\n, ");
            if (strTokens.countTokens() <= keywordTokens.countTokens()) {
                String[] a = new String[strTokens.countTokens()];
                String[] b = new String[keywordTokens.countTokens()];
                int k = 0;
                while (strTokens.hasMoreTokens()) {
                    String str = strTokens.nextToken().trim();
                    a[k] = str;
                    k++;
                }
                k = 0;
                while (keywordTokens.hasMoreTokens()) {
                    String str = keywordTokens.nextToken().trim();
                    b[k] = str;
                    k++;
                }
                int count;
                for (count = 0; count < a.length && count < b.length; count++) {
                    if (!a[count].equals(b[count])) {
                        break;
                    }
                }
                // A mismatch before either array ends rules this keyword out; otherwise every word
                // of s matched the keyword's leading words.
                if (count < a.length && count < b.length) {
                    continue;
                } else if (a.length == b.length) {
                    flag = 0;
                    break;
                } else {
                    flag = 1;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * 获取关键字
     * @return ArrayList 关键词ArrayList
     */
    public ArrayList getKeyWord() {
        return keyWord;
    }

    /**
     * 设置匹配的关键字
     * @param keyWord ArrayList
     */
    public void setKeyWord(ArrayList keyWord) {
        // Replaces the whole list. Entries are compared with uppercased text split on newline,
        // comma and space, so lowercase entries never match.
        this.keyWord = keyWord;
    }

    /**
     * 用String 数组方式传入关键字
     * @param keyWord String[] 内容
     */
    public void setKeyWord(String[] keyWord) {
        // Appends to the current list rather than replacing it; duplicates are kept.
        for (int i = 0; i < keyWord.length; i++) {
            this.keyWord.add(keyWord[i]);
        }
    }

    /**
     * 该类用于在匹配字符串是否含有关键字中对每行的内容进行分割的。
     */
    static class MyStringTokenizer extends StringTokenizer {

        /**
         * Whole line as given; a token equal to it means the line has no delimiters.
         */
        String oldStr;

        /**
         * Part of the line after the last returned token.
         */
        String str;

        int m_currPosition;

        /**
         * Offset in the line at which str begins.
         */
        int m_beginPosition;

        /**
         * Constructor
         * @param s String s
         */
        MyStringTokenizer(HighlightTextPane pane, String s) {
            super(s, "\n, ");
            m_currPosition = 0;
            m_beginPosition = 0;
            oldStr = s;
            str = s;
        }

        /**
         * Returns the next token and records its line offset, or null if none is left. For "SELECT
         * A, B": SELECT is at 0, leaving " A, B" from 6; A is at 6+1=7, leaving ", B" from 8; B is
         * at 8+2=10.
         */
        public String nextToken() {
            try {
                String s = super.nextToken();
                int pos = -1;
                // A token equal to the whole line starts at 0, which m_currPosition already holds.
                if (oldStr.equals(s)) {
                    return s;
                }

                // Only delimiters precede the token in the text not yet consumed, so its first
                // occurrence there is the token.
                pos = str.indexOf(s, 0);

                int xBegin = pos + s.length();

                str = str.substring(xBegin);

                m_currPosition = m_beginPosition + pos;

                m_beginPosition = m_beginPosition + xBegin;
                return s;
            } catch (NoSuchElementException ex) {
                ex.printStackTrace();
            }
            return null;
        }

        public int getCurrPosition() {
            return m_currPosition;
        }
    }

    /**
     * Color 的get方法
     * @return Color
     */
    public Color getKeyWordColor() {
        return keyWordColor;
    }

    /**
     * Color的set方法
     * @param keyWordColor Color
     */
    public void setKeyWordColor(Color keyWordColor) {
        this.keyWordColor = keyWordColor;
        StyleConstants.setForeground(keyAttr, keyWordColor);
    }

    /**
     * color的get方法
     * @return Color
     */
    public Color getNomalWordColor() {
        return nomalWordColor;
    }

    /**
     * Color 的set方法
     * @param nomalWordColor Color
     */
    public void setNomalWordColor(Color nomalWordColor) {
        this.nomalWordColor = nomalWordColor;
        StyleConstants.setForeground(normalAttr, nomalWordColor);
    }

    /**
     * 记录字符串及其在行中位置的类
     */
    class StringAndPosition {

        private String string;

        //该字符串的位置
        private int pos;

        /**
         * pos is relative to the line start; syntaxParse adds the paragraph's start offset.
         */
        StringAndPosition(String string, int pos) {
            this.pos = pos;
            this.string = string;
        }

        public int getPos() {
            return pos;
        }

        public void setPos(int pos) {
            this.pos = pos;
        }

        public String getString() {
            return string;
        }

        public void setString(String string) {
            this.string = string;
        }
    }

    /**
     * 测试文件
     * @param args String[]
     */
    public static void main(String[] args) {
        // Shows the pane alone in a frame inset 50 pixels from each screen edge; closing the
        // window exits the JVM.
        final JFrame frame = new JFrame("test text pane");
        frame.getContentPane().add(new HighlightTextPane());

        WindowListener wndCloser = new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        };
        frame.addWindowListener(wndCloser);
        int inset = 50;

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        frame.setBounds(inset, inset, screenSize.width - inset * 2,
                screenSize.height - inset * 2);
        frame.setVisible(true);
    }
}
