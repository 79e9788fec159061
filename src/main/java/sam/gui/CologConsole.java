/*
 * A frame for console messages in a scrollable monospaced text area; it starts with a border
 * layout and holds the text in the public messages field.
 */
package sam.gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

class CologConsole extends JFrame
{ JTextArea messages= new JTextArea();

  CologConsole()
  { super("Colog Console");
    messages.setFont(new Font("monospaced", Font.PLAIN, 12));
    Container c= getContentPane();
    c.setLayout(new BorderLayout());
    JScrollPane scroller= new JScrollPane(messages);
    c.add("Center", scroller);
    // Closing the window only hides it, so the frame and its text survive to be shown again.
    addWindowListener(new WindowAdapter()
    { public void windowClosing(WindowEvent e) { setVisible(false); }
    });
  }
}
