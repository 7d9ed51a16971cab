/*
 * Builds a text report of game results in a buffer and shows it in a read-only scrolling window.
 * Callers append a game header with newGame, then one tab-separated row per player with addPlayer,
 * then call printStats to copy the buffer into the text area and show the frame. clearStats starts
 * a fresh buffer.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/*Stats class*/
public class Stats extends JFrame implements WindowListener{
	protected StringBuffer buffer;
	protected JTextArea display;
	
	public Stats(){
		Container container = getContentPane();
		container.setLayout( new FlowLayout() );
		buffer=new StringBuffer("");
		display = new JTextArea(19,33);
		display.setEditable(false);
		
		container.add(new JScrollPane(display));
		
		container.setBackground(Color.YELLOW);
		addWindowListener(this);
		setSize(400,350);
		setResizable(false);
		setTitle("Result");
		setLocation(300, 300);
	}

	public void addPlayer(String player, String hand, String win, String bal){
		buffer.append("\n");
		buffer.append(player);
		buffer.append("\t");
		buffer.append(hand);
		buffer.append("\t");
		buffer.append(win);
		buffer.append("\t");
		buffer.append(bal);
	}
	
	public void newGame (int game, int dealerValue){
		buffer.append("\n\nGame: ");
		buffer.append(game);
		buffer.append("\tDealer hand value: ");
		buffer.append(dealerValue);
		// The column heading follows every game header, so the addPlayer rows line up under it by
		// tab.
		buffer.append("\n\nPlayer \tHand Value \tWin \tBalance");
	}
	
	public void printStats(){
		display.setText(buffer.toString());
		// The window shows the buffer only as it stands at this call; later appends need another
		// printStats.
		show();
	}
	
	public void clearStats(){
		// The text area keeps the old report until the next printStats.
		buffer = new StringBuffer("");
	}
	
	 
    // Unused WindowListener methods
 
    public void windowActivated(WindowEvent e) { }
    public void windowClosed(WindowEvent e) { }
    public void windowClosing(WindowEvent e) { }
 
    public void windowDeactivated(WindowEvent e) {
      // Losing focus closes the window, for example when another window is clicked.
      dispose();
    }
 
    public void windowDeiconified(WindowEvent e) { }
    public void windowIconified(WindowEvent e) { }
    public void windowOpened(WindowEvent e) { }

	
}
