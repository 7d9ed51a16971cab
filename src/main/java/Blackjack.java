/*
 * Shows an undecorated splash window holding a welcome image. A mouse click on it hides the splash
 * and creates a BlackjackApp frame whose close button exits the program.
 */
import java.awt.FlowLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JWindow;

public class Blackjack extends JWindow implements MouseListener {

	public Blackjack() {
		FlowLayout flow = new FlowLayout();
		getContentPane().setLayout(flow);
		// Zero gaps keep the image flush against the window edges.
		flow.setHgap(0);
		flow.setVgap(0);

		Icon welcomeimg = new ImageIcon(getClass().getResource("/img/popup.gif"));
		JLabel popup = new JLabel(welcomeimg);
		getContentPane().add(popup);

		// Fixed screen position and size: 365 by 320 pixels at 290, 230.
		setBounds(290, 230, 365, 320);
		addMouseListener(this);
		show();
	}

	public static void main(String[] args) {
		new Blackjack();
	}

	public void mouseClicked(MouseEvent e) {
		hide();
		BlackjackApp blackjack = new BlackjackApp();
		blackjack.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}

	/**
	 * Only clicks matter, so the other listener methods stay empty.
	 */
	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}
}
