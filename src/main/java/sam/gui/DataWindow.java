/*
 * A small window that shows one block of text in a scrollable, white, monospaced text area, with
 * each setText call replacing the whole text.
 */
package sam.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class DataWindow extends JFrame {
    private JTextArea ta = new JTextArea();
    
    public DataWindow()
    {
	ta.setMargin(new Insets(0, 5, 0, 5));
	ta.setBackground(Color.white);
	String os = System.getProperty("os.name");
	String fname;
	// Only an os.name containing "Mac" gets the Monaco font; any other system gets the logical
	// monospaced font.
	if (os.indexOf("Mac") >= 0)
	    fname = "Monaco";
	else
	    fname = "monospaced";
	ta.setFont(new Font(fname, Font.PLAIN, 14));
	
	getContentPane().add(new JScrollPane(ta));
	setSize(500, 100);
	setLocation(100, 100);
	// Closing hides the frame instead of disposing it, so it can be reused.
	setDefaultCloseOperation(HIDE_ON_CLOSE);
    }

    public void setText(String s)
    {
	ta.setText(s);
    }
}
