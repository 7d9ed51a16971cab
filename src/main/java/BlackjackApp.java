import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class BlackjackApp extends JFrame implements ActionListener 
{
    /* Variable definitions
    layout: GridBagLayout object for layout manager
    constraints: GridBagConstraints object for layout manager
    canvas: container object for JFrame
    aDeck: DeckOfCards object containing a deck of 52 cards
    buttons: array to hold button objects
    pLbl: array to hold player tag
    pTxt: JLabel object to display player tag (1-4)            
    p1: array to hold JLabel objects for first hand of cards
    p2: array to hold JLabel objects for second hand of cards
    d1: array to hold JLabel objects for dealer's cards
    player: array of 4 Player objects
    dealer: Player object representing the dealer
    pBalance: JLabel object to display current player's balance
    pBet: JLabel object to display current player's bet amount
    nGameTxt: JLabel object to dispkay current game number
    pTotal: current number of players in game. 1-4.
    nGame: current number of games played in a round (100 games)
    pIndex: current player's index in array
    currHand: since player has an option to split their first and second cards into two separate hands, currHand indicates which hand is being displayed. Allowable values are 0 and 1
    hand1: JLabel object to indicate actions of first hand (stand/bust/blackjack)
    hand2: respectively, but for second hand
    arrow: Icon object to indicate current hand
    plCard: index of the next card to be drawn within the current hand of player 'pIndex' (0-4)
    betAmount: Integer to hold bet amount entered by the user
    values, img, pLbl: arrays to hold information relating to the cards graphic
 
    Methods:

    BlackjackApp() - Constructor: Initializes data members, displays the game
    addComponent() - adds a component to the JFrame object
    setLabel() - set the label to Color.white and font to /courier, Bold, 18pts. Return JLabel                                                             
    changeBal() - changes the player's balance (JLabel pBalance) 
    changeBet() - change the bet (JLabel pBet)
    actionPerformed() - event handler
    getCard() - draws a card and returns its index into img/values
    reset() - ensure all data members have the appropriate initial value
    newGame() - start a new game. Ends the program once 100 games have been played
    updatePlayerSet() - initializes the playing area and check for blackjack
    isBlackjack() - checks if user has blackjack
    setBet() - allows player to enter bet. If error occurs, allows player to re-enter
    setDoubleDown() - doubles the player's bet and adds only one card
    setHit() - adds a card to the current player's hand. may check for bust or blackjack
    isNextPlayer() - records status of current player
    getTotal() - adds the value of the given card of the current player to a running total
    setStand() - allows player into stay with his/her current hand
    showNextPlayer() - hides control buttons and shows button for next player
    nextPlayer() - indicate to the next player to place a bet. May cause the game to be concluded
    clearTable() - clears all information displayed on the screen
    setSplit() - if two cards of the same value are dealt, player has the option to make a separate hand out of the cards. May raise an error if player does not have enough balance to place the additional bet
    isSplit() - checks if the current player's first and second cards have the same value
    conclude() - raised when the last player has played; plays the dealer's hand and settles the bets
    printStat() - creates a Stats object to hold and print the game results
    exitGame() - ends the game
    errMessage() - display error message
    */

    private GridBagLayout layout;
    private GridBagConstraints constraints;
    private Container canvas;
	private	JButton[]  buttons;
    private String[] pLbl = { "/img/p1.gif", "/img/p2.gif", 
                              "/img/p3.gif", "/img/p4.gif" };
    private JLabel   pTxt;
	private JLabel[] p1, p2, d1;
    private JLabel   pBalance, pBet;
    private JLabel   dTxt, nGameTxt;
    private JLabel   hand1, hand2;
    private int      pTotal; // current number of players in game
    private int      pIndex; // current player's index in array
    private int      currHand; // current hand of cards for player
    private int      nGame; // current number of games played in a round
    private int      plCard;
    private int      betAmount;
    private Icon     arrow;
	private Player   dealer;
    private Player[] player;
	protected   DeckOfCards aDeck;
    private String[] img = { "/cards/back.GIF", "/cards/sA.gif", "/cards/s2.gif",
			     "/cards/s3.gif", "/cards/s4.gif", "/cards/s5.gif", 
			     "/cards/s6.gif", "/cards/s7.gif", "/cards/s8.gif", 
                             "/cards/s9.gif", "/cards/s10.gif", "/cards/sJ.gif", 
                             "/cards/sQ.gif", "/cards/sK.gif", "/cards/cA.gif", 
                             "/cards/c2.gif", "/cards/c3.gif", "/cards/c4.gif", 
                             "/cards/c5.gif", "/cards/c6.gif", "/cards/c7.gif", 
                             "/cards/c8.gif", "/cards/c9.gif", "/cards/c10.gif", 
                             "/cards/cJ.gif", "/cards/cQ.gif", "/cards/cK.gif", 
                             "/cards/dA.gif", "/cards/d2.gif", "/cards/d3.gif", 
                             "/cards/d4.gif", "/cards/d5.gif", "/cards/d6.gif", 
                             "/cards/d7.gif", "/cards/d8.gif", "/cards/d9.gif", 
                             "/cards/d10.gif", "/cards/dJ.gif", "/cards/dQ.gif", 
                             "/cards/dK.gif", "/cards/hA.gif", "/cards/h2.gif", 
                             "/cards/h3.gif", "/cards/h4.gif", "/cards/h5.gif", 
                             "/cards/h6.gif", "/cards/h7.gif", "/cards/h8.gif", 
                             "/cards/h9.gif", "/cards/h10.gif", "/cards/hJ.gif", 
                             "/cards/hQ.gif", "/cards/hK.gif" };

    /**
     * This runs parallel to img. Index 0 is the card back with value 0, and an ace is 1. Jack,
     * queen and king keep 11, 12 and 13, so callers clamp anything of 10 or more to 10.
     */
    private int[] values = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13,
			     1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13,
			     1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13,
			     1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 };

    public BlackjackApp() 
    {  // Constructor
    
	canvas = getContentPane();
	layout = new GridBagLayout();
        canvas.setLayout( layout );
        constraints = new GridBagConstraints();
	canvas.setBackground(new Color( 0, 153, 0 ) );
	JLabel bdr = new JLabel(new ImageIcon(getClass().getResource("/img/stl.GIF")));
	addComponent(bdr, 0, 0, 1, 1);
	// The border is a 53-by-24 grid of tiles: corners at rows 0 and 23 and columns 0 and 52, with
	// edges between.
	for (int col=1; col<52; col++) {
	    bdr = new JLabel(new ImageIcon(getClass().getResource("/img/sct.GIF")));
	    addComponent(bdr, 0, col, 1, 1);
	    bdr = new JLabel(new ImageIcon(getClass().getResource("/img/scb.GIF")));
	    addComponent(bdr, 23, col, 1, 1);
	}

	bdr = new JLabel(new ImageIcon(getClass().getResource("/img/str.GIF")));
	addComponent(bdr, 0, 52, 1, 1);
	for (int row=1; row<23; row++) {
	    bdr = new JLabel(new ImageIcon(getClass().getResource("/img/srl.GIF")));
	    addComponent(bdr, row, 0, 1, 1);
	    bdr = new JLabel(new ImageIcon(getClass().getResource("/img/srr.GIF")));
	    addComponent(bdr, row, 52, 1, 1);
	}
	bdr = new JLabel(new ImageIcon(getClass().getResource("/img/sbl.GIF")));
	addComponent(bdr, 23, 0, 1, 1);                                
	bdr = new JLabel(new ImageIcon(getClass().getResource("/img/sbr.GIF")));
	addComponent(bdr, 23, 52, 1, 1);                                
	
        JLabel gameLbl = setLabel( "Game: " );
        addComponent( gameLbl, 2, 5, 5, 2 );
        nGameTxt = setLabel( "0" );
        addComponent( nGameTxt, 2, 10, 3, 2 );
        JLabel deck = new JLabel(new ImageIcon(getClass().getResource(img[0])));
        addComponent( deck, 5, 40, 6, 4 );
	dTxt = new JLabel(new ImageIcon(getClass().getResource("/img/dlr.gif")));
        addComponent( dTxt, 2, 16, 20, 4 );                                

	int col = 30;
	d1 = new JLabel[5];
	// Each card spans 6 columns but starts one column left of the one before, so cards fan out to
	// the left.
	for ( int i=0; i<5; i++ ) {
	    d1[i] = new JLabel();
	    addComponent( d1[i], 5, col, 6, 4 );
	    col--;
	}
	pTxt = new JLabel( new ImageIcon( getClass().getResource( pLbl[0] ) ) );
	addComponent( pTxt, 10, 12, 20, 4 );                                
        col = 25;
	p1 = new JLabel[5];
	for( int i=0; i<5; i++ ) {
	    p1[i] = new JLabel();
	    addComponent( p1[i], 13, col, 6, 4 );
	    col--;
	}
        col = 14;                
	p2 = new JLabel[5];                                
	for( int i=0; i<5; i++ ) {
	    p2[i] = new JLabel();
	    addComponent( p2[i], 13, col, 6, 4 );
	    col--;
	}                                

	arrow = new ImageIcon(getClass().getResource("/img/hand.gif"));
        hand1 = setLabel("");
	addComponent( hand1, 17, 24, 8, 2 );                                
        hand2 = setLabel("");
	addComponent( hand2, 17, 13, 8, 2 );                                

        JLabel balLbl = setLabel( "Balance: " );
        addComponent( balLbl, 19, 10, 7, 2 );                                
        pBalance = setLabel( "0" );
        addComponent( pBalance, 19, 18, 4, 2 );
        JLabel betLbl = setLabel( "Bet: " );
        addComponent( betLbl, 19, 30, 4, 2 );
	pBet   = setLabel( "0" );
        addComponent( pBet, 19, 35, 4, 2 );                                

	buttons = new JButton[7];
	String[] bNames = { "Bet", "Double Down", "Split", "Hit", 
			    "Stand", "Next Player", "Next Game" };
	// The shared constraints keep this fill for every component added after it, which means only
	// the buttons.
	constraints.fill = GridBagConstraints.HORIZONTAL;
	for (int i=0; i<7; i++) {
	    buttons[i] = new JButton ( bNames[i] );
            buttons[i].addActionListener( this );
            buttons[i].setVisible(false);
	}

	addComponent( buttons[0], 13, 34, 8, 2 );
        addComponent( buttons[1], 15, 34, 8, 2 );
        addComponent( buttons[2], 21, 8, 8, 2 );
	addComponent( buttons[3], 21, 18, 8, 2 );
	addComponent( buttons[4], 21, 28, 8, 2 );
	addComponent( buttons[5], 19, 43, 8, 2 );
	addComponent( buttons[6], 21, 43, 8, 2 );                                
        // reset must follow component creation because clearTable and the player prompt use the
        // labels and buttons.
        reset();
        setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );                                
        setSize( 800, 615 );
        setLocation( 100, 100 );
	setResizable( false );
        setTitle( "Blackjack" );
        // The frame is shown before newGame because newGame prompts for the first bet in a dialog.
        show();
        newGame();
    }
    
    private void addComponent( Component c, int row, int col,
                               int width, int height ) {
	
	constraints.gridx      = col;
	constraints.gridy      = row;
	constraints.gridwidth  = width;
	constraints.gridheight = height;
	layout.setConstraints( c, constraints );
	canvas.add( c );

    }

    private JLabel setLabel(String name) {
	
        JLabel label = new JLabel(name);
	label.setFont(new Font("/courier", Font.BOLD, 18));
	label.setForeground(Color.white);
        return label;
    }

    private void changeBal(int amount)
    {
        String balText = "" + amount;   
        pBalance.setText(balText);
    }

    private void changeBet(int amount)
    {
        String betText = "" + amount;
        pBet.setText(betText);
    }
    
    // button event handlers
    public void actionPerformed( ActionEvent evt ) 
    {
	int     i = 0;

	// The button's index in buttons selects the case below, so bNames, the buttons array and these
	// cases must stay in the same order.
	while ((evt.getSource() != buttons[i]) && (i < 10))
	    ++i;
	
	switch (i) {
	case 0:
	    setBet();
	    break;
	case 1:
	    setDoubleDown();
	    break;
	case 2:
            setSplit();
            break;
	case 3:
	    setHit();
	    break;
	case 4:
	    setStand();
	    break;
	case 5:
	    nextPlayer();
	    break;
	case 6:
	    newGame();
	    break;
	}
    }

    public int getCard()
    {   // draw a card from the deck and return its index into img/values
	int  retIndex = 0;      // index to return

	// Each table maps a drawn card's value to its index in img and values. Value 14 is the ace,
	// and values 0 and 1 fall back to the card back. For example, suit 3 with value 12 gives
	// club[12] = 25, which is "/cards/cQ.gif" and values[25] = 12.
	int[] spades  = {0,0,2,3,4,5,6,7,8,9,10,11,12,13,1};
        int[] club    = {0,0,15,16,17,18,19,20,21,22,23,24,25,26,14};
	int[] diamond = {0,0,28,29,30,31,32,33,34,35,36,37,38,39,27};
	int[] heart   = {0,0,41,42,43,44,45,46,47,48,49,50,51,52,40};
	
	Cards  drawn = aDeck.DrawCard();
	int    suite = drawn.GetSuite();
	int    cardValue = drawn.GetValue();
	
	switch (suite) {
	case Cards.Hearts:
	    retIndex = heart[cardValue];
	    break;
	case Cards.Spades:
	    retIndex = spades[cardValue];
	    break;
	case Cards.Clubs:
	    retIndex = club[cardValue];
	    break;
	case Cards.Diamonds:
	    retIndex = diamond[cardValue];
	    break;
	}
	
	// A suit outside Hearts to Diamonds leaves retIndex at 0, the card back.
	return retIndex;
    }   
    
    public void reset()  
    {
	pTotal     = 0;
	nGame      = 0;
	pIndex     = 0;
	dealer     = new Player();
	player     = new Player[4];
	for (int x=0; x<4; x++) {
	    player[x]             = new Player();
	    player[x].balance     = 100;
	    player[x].endBalance[0] = 100;
	}
	    
        aDeck     = new DeckOfCards();
	clearTable();
	// This repeats until a count from 1 to 4 is entered. A non-number or a cancelled dialog (null)
	// throws NumberFormatException and starts reset again.
	try {
	    String  NumPlayers =
		JOptionPane.showInputDialog( "Enter number of players" );
            pTotal = Integer.parseInt(NumPlayers);
        }
	catch (NumberFormatException e) {   // error check for input value
            String msg = "Number of player must be an integer value.";
	    errMessage(msg);
	    buttons[6].setVisible(true);
            reset();
	}
	
        if ((pTotal > 0) && (pTotal <= 4))
            buttons[6].setVisible(true);
        else {
            String msg = "Number of players must be between 1 and 4.";
	    errMessage(msg);
	    reset();
	}
    }

    public void newGame() // start a new game
    {
	
	// exitGame does not return, so nGame never goes past 100.
	if (nGame == 100) {
	    String  msg = "You have played 100 games. It's time to quit.";
            errMessage(msg);
	    exitGame();
        }

        nGame++;
	String nGameStr = "" + nGame;
	nGameTxt.setText(nGameStr);
        aDeck.CreateDeck();
	aDeck.ShuffleDeck();
        for(int x=0; x<4; x++)
            player[x].clearThis(nGame);
        pIndex = 0;                               
 	int      pZeroBal = 0;
	clearTable();
	boolean  skip = false;
	for (int i=0; i<5; i++)
	    d1[i].setIcon( null );
	// Cards are dealt in two rounds, each player and then the dealer, like a table deal. A player
	// with no balance gets no cards. The warning only fires in the first round, so each broke
	// player is counted once toward pZeroBal.
	for (int i=0; i<2; i++) {
	    for (int p=0; p<pTotal; p++) {
		if (player[p].balance > 0) {
		    int card = getCard();
		    player[p].setCards(i, card);
		}
		else {
		    int plyr = p+1;
		    if (p == 0)
			skip = true;
		    if (i == 0) {
			String msg =
			    "Player " + plyr + " does not have enough "
			    + "balance to continue the game. \nNo cards "
			    + "will be drawn for player " + plyr;
			errMessage(msg);
			pZeroBal++;
			// When every player is broke, exitGame ends the program and dealing stops.
			if (pZeroBal == pTotal) {
			    msg =
				"None of the players has enough balance to"
				+ " /continue the game. \nThis game "
				+ "ends here.";
		            errMessage(msg);
			    exitGame();
			}
		    }
		}
	    }
	    
	    int card = getCard();
            dealer.setCards(i, card);
	}
	
	// The dealer's first card is shown face down and is only revealed in conclude.
	d1[0].setIcon(new ImageIcon(getClass().getResource(img[0])));
	int card = dealer.cards[1];
	d1[1].setIcon(new ImageIcon(getClass().getResource(img[card])));

	buttons[6].setVisible( false );
	buttons[0].setVisible( true );
	// If player 1 is broke, betting starts with the next player who has money.
	if (skip) {
	    nextPlayer();
	}
	else  setBet();
    }

    public void updatePlayerSet() {
	buttons[0].setVisible(false);
	buttons[5].setVisible(false);
	currHand = 0;
	for (int i=0; i<5; i++) {
	    int c = player[pIndex].cards[i];
	    if (c != 0)
                p1[i].setIcon(new ImageIcon(getClass().getResource(img[c])));
	    else
		p1[i].setIcon( null );
	    p2[i].setIcon(null);
	}
	if (isBlackjack(pIndex, 0, 1)) {
	    hand1.setText("Blackjack");
	    showNextPlayer();
	}
	// Two cards were dealt, so the next hit goes to slot 2.
	plCard = 2;
    }
    
    public boolean isBlackjack(int index, int first, int second) {
	int card1 = player[index].cards[first];
	int card2 = player[index].cards[second];
	// A blackjack is a ten-value card (10 to 13) with an ace, in either order.
	if ((values[card1] >= 10) && (values[card2] == 1))
	    return true;
	else if ((values[card2] >= 10) && (values[card1] == 1))
	    return true;
	else
	    return false;
    }

    public void setBet() {
        /*  
            a. prompt user for amount of bet
	    b. check for <, =, > balance
            c. bet is set if > 0 and <= balance
	    d. error message.
	*/
	boolean     betOK = false;
	int         playerNumber = pIndex + 1;
	String      msg = "Player " + playerNumber + 
	                  ", enter amount of bet:";
        String      betTxt = JOptionPane.showInputDialog( msg );
        betAmount = 0;                    
        // A non-number or a cancelled dialog leaves betAmount at 0, which is rejected below.
        try {
            betAmount = Integer.parseInt(betTxt);
        }   
        catch (NumberFormatException e) { }
	  
        int    chkBal = -1;

	if (betAmount > 0) {
	    chkBal = player[pIndex].balance - betAmount;
            if (chkBal >= 0) {
	        // The bet is taken from the balance at once so the display and later checks see what
	        // is left.
	        player[pIndex].bet = betAmount;
                player[pIndex].balance -= betAmount;
                changeBal(player[pIndex].balance);
		changeBet(player[pIndex].bet);
		betOK = true;
	    }
	    else {
		msg = "You don't have enough money to place the bet.";
		errMessage(msg);
	    }
	}
	else {
	    msg = "Amount of bet must be an integer greater than 0.";
	    errMessage(msg);
	}

	if (betOK) {
	    buttons[1].setVisible(true);
	    buttons[3].setVisible(true);
	    buttons[4].setVisible(true);
	    if (isSplit())
		buttons[2].setVisible(true);
	    updatePlayerSet();
	}
	else {
	    // After a rejected bet, the player may try again or pass to the next player.
	    buttons[0].setVisible(true);
	    buttons[5].setVisible(true);
	}
    }
    
    public void setDoubleDown()
    {  // Double the bet, and add one card
	
	buttons[1].setVisible(false);
	buttons[2].setVisible(false);
	buttons[3].setVisible(false);
	buttons[4].setVisible(false);
	int  chkBal = player[pIndex].balance - betAmount;
        if (chkBal >= 0) {
           // The single bet is returned before twice betAmount is taken. For example, a balance of
           // 90 after betting 10 goes to 100, then to 80 with a bet of 20. The check above only
           // asks that the remaining balance covers one more betAmount.
           player[pIndex].balance += player[pIndex].bet;
	   player[pIndex].bet = 2 * betAmount;
	   player[pIndex].balance -= player[pIndex].bet;
	   changeBet(player[pIndex].bet);
	   changeBal(player[pIndex].balance);
	   int card = getCard();
	   // The double-down card always goes into slot 2, and the hand is totalled with aces as 1.
	   p1[2].setIcon(new ImageIcon(getClass().getResource(img[card])));
	   player[pIndex].setCards(2, card);
           int  total = 0;
	   for (int i=0; i<3; i++) {
		total = getTotal(i, total);
	    }
	    if (total > 21) {
		hand1.setText( "Busted" );
	    }
	    buttons[5].setVisible(true);
	}
	else {
	    String  msg = 
                "You don't have enough money to double your bet.";
	    errMessage(msg);
	    buttons[3].setVisible(true);
	    buttons[4].setVisible(true);
	}
    }

    public void setHit()
    {  // draw a card for the current hand
	
	boolean  next = false;
	boolean  blackjack = false;
	buttons[1].setVisible(false);
	buttons[2].setVisible(false);
	int  card = getCard();
	int total = 0;
	if (currHand == 0) {
	    p1[plCard].setIcon(new ImageIcon(getClass().getResource(img[card])));
	    player[pIndex].setCards(plCard, card);
	    blackjack = isBlackjack(pIndex, 0, 1);
	    for (int i=0; i<=plCard; i++) {
		total = getTotal(i, total);
	    }
	}
	else {
	    p2[plCard].setIcon(new ImageIcon(getClass().getResource(img[card])));
	    // Second-hand cards occupy slots 5 to 9, while p2 labels use 0 to 4.
	    int index = plCard + 5;
	    player[pIndex].setCards(index, card);
	    blackjack = isBlackjack(pIndex, 5, 6);
	    for (int i=5; i<=index; i++) {
		total = getTotal(i, total);
	    }
	}
	if (blackjack) {
	    next = isNextPlayer("Blackjack");
	}
	if (total > 21) {
	    next = isNextPlayer("Busted");
        }
	else if (!blackjack) plCard++;
	// A hand ends after five cards. In a split game, the first hand then hands over to the second,
	// starting at slot 1 because slot 0 already holds the moved card.
	if (plCard > 4) {
	    next = true;
	    if ((currHand == 0) && player[pIndex].split[nGame]) {
		hand1.setIcon( null );
		currHand = 1;
		plCard = 1;
		next = false;
	    }
	}
	if (next) {
	    showNextPlayer();
	}
    }

    private boolean isNextPlayer(String msg) {

	// This returns false when play only moves from the first split hand to the second, and true
	// when the player's turn is over.
	if (player[pIndex].split[nGame] && (currHand == 0)) {
	    hand1.setIcon( null );
	    hand1.setText( msg );
	    hand2.setIcon( arrow );
	    currHand = 1;
	    plCard = 1;
	    return false;
	}
	else if (currHand == 0) {
	    hand1.setText( msg );
	}
	else {
	    hand2.setIcon( null );
	    hand2.setText( msg );
	}
	return true;
    }

    public int getTotal(int i, int total) {
	// Ace counts as 1 here

	int  card = player[pIndex].cards[i];
	// The ace counts 1 and face cards count 10, so a king and a 5 add 15.
	int  value = values[card];
	if (value >= 10)
	    value = 10;
	total += value;
	return total;
    }

    public void setStand()
    {
	if (player[pIndex].split[nGame] && (currHand == 0)) {
	    currHand = 1;
	    plCard = 1;
	    hand1.setIcon( null );
	    hand1.setText( "Stand" );
	    hand2.setIcon( arrow );
	}
	else {
	    showNextPlayer();
	}
    }
    
    public void showNextPlayer() {
	buttons[1].setVisible(false);
	buttons[2].setVisible(false);
	buttons[3].setVisible(false);
	buttons[4].setVisible(false);
	int  i = pIndex + 1;
	// For the last player the button reads "Dealer", and conclude puts "Next Player" back.
	if (i == pTotal)
	    buttons[5].setText("Dealer");
	buttons[5].setVisible(true);
    }
    
    public void nextPlayer()
    {
        clearTable();
	pIndex++;
	if (pIndex >= pTotal)
	    conclude();
	else {
            clearTable();
	    changeBal(player[pIndex].balance);
	    // Broke players are skipped recursively until someone can bet or the dealer plays.
	    if (player[pIndex].balance <= 0) {
		nextPlayer();
	    }
	    else setBet();
	}
    }

    private void clearTable() {
        for(int i=0; i<5; i++) {
            p1[i].setIcon(null);  
            p2[i].setIcon(null);
	}
	pBet.setText("");
	pBalance.setText("");
	hand1.setText( "" );
	hand1.setIcon( null );
	hand2.setText( "" );
	hand2.setIcon( null );
	// pIndex must be 0 to 3 here because it indexes pLbl and player.
	pTxt.setIcon( new ImageIcon( getClass().getResource(pLbl[pIndex])));
	changeBal(player[pIndex].balance);
	changeBet( 0 );
    }

    public void setSplit()

    // press this button will make the two cards into separate hands
    // and the same amount of bet plays for the two hands

    {
	int     bal = player[pIndex].balance;

	bal -= player[pIndex].bet;
	if (bal >= 0) {
	    // Only the displayed balance drops here; player[pIndex].balance is unchanged. Each hand's
	    // result is settled separately in conclude.
	    changeBal(bal);
	    buttons[1].setVisible(false);
	    // The second card moves to slot 5 to start the second hand. Slot 1 is emptied so the next
	    // hit on the first hand fills it (plCard = 1).
	    player[pIndex].cards[5] = player[pIndex].cards[1];
	    player[pIndex].cards[1] = 0;
            player[pIndex].split[nGame] = true;
            int card = player[pIndex].cards[5];
	    p1[1].setIcon( null );
	    p2[0].setIcon( new ImageIcon( 
			       getClass().getResource(img[card]) ) );
	    hand1.setIcon( arrow );
	    currHand = 0;
	    plCard = 1;
	}
	else {
	    String  msg = "You do not have enough balance to split the cards.";
	    errMessage( msg );
	}
	buttons[2].setVisible(false);
    }

    public boolean isSplit() {
	
	int  card1 = player[pIndex].cards[0];
	int  card2 = player[pIndex].cards[1];
	// Raw values are compared, so only equal ranks split, not a king and a queen.
	if (values[card1] == values[card2])
            return true;
	else
	    return false;
    }

    public void conclude() {
	
	plCard = 0;
	int dValue = 0;
	int card = 0;
	int value = 0;
	int dAce = 0;
	// Slots 0 and 1 were dealt in newGame, so new cards are drawn only from slot 2 on. The dealer
	// stops at 17 or more, or at five cards. An ace counts 11 unless that goes over 21, so A and 6
	// stands on 17.
	while ((dValue < 17) && (plCard < 5)) {
            if (plCard > 1) {
                card = getCard();
		dealer.cards[plCard] = card;
	    }
	    else card = dealer.cards[plCard];
	    d1[plCard].setIcon(new ImageIcon(getClass().getResource(img[card])));
            value = values[card];
	    if (value == 1) {
                value = 11;
		dAce++;
	    }
	    else if (value >= 10) 
                value = 10;
	    dValue += value;
	    if ((dValue > 21) && (dAce > 0)) {
		dValue -= 10;
		dAce--;
	    }
	    plCard++;
	}
	dealer.hand1[nGame] = dValue;

	for (int i=0; i<pTotal; i++) {
	    int      count = 0;
	    int      totalWin = 0;
	    // Cards 0 to 4 are the first hand and 5 to 9 the second. A split hand is scored first
	    // (count 5), then the first hand (count 0).
	    if (player[i].split[nGame])
                count = 5;
            while (count >= 0) {
		boolean  blackjack = false;
		int      wins = 0;
		plCard = 5;
		int  pValue = 0;
		int  ace = 0;
		// Aces add 0 in this loop and are scored after it. Values 11 to 13 become 10, and each
		// empty slot (value 0) takes one off plCard.
		for (int slot=0; slot<5; slot++) {
		    int index = count + slot;
		    card = player[i].cards[index];
		    value = values[card];
		    switch (value) {
		    case 0:
			plCard--;
			break;
		    case 1:
			ace++;
			value = 0;
			break;
		    case 11:
		    case 12:
		    case 13:
			value = 10;
			break;
		    }
		    pValue += value;
		}
		if (ace > 0) {
		    if ((ace == 1) && (plCard == 2)) {
			if (count == 5)
			    blackjack = isBlackjack(i, 5, 6);
			else
			    blackjack = isBlackjack(i, 0, 1);
		    }
		    // Every ace after the first counts 1. The first counts 11 only if that still reaches
		    // at most 21. For example, A, A, 9 gives 9 + 1 = 10, then 21 - 10 = 11, so 11 is added
		    // for 21.
		    if (ace > 1) {
			for (int extra=1; extra<ace; extra++)
			    pValue++;
		    }
		    int  temp = 21 - pValue;
		    if (temp >= 11)
			pValue += 11;
		    else
			pValue += 1;
		}
		// These checks run in order and later ones overwrite wins. A tie with the dealer therefore
		// wins nothing, even for 21 or five cards. A player bust loses the bet whatever
		// the dealer holds.
		if (pValue <= 21) {
		    if (blackjack)
			wins = wins + player[i].bet + (player[i].bet / 2);
		    else {
		    wins = -player[i].bet;
		    if ((plCard == 5) || (dValue > 21))
			wins = player[i].bet;
		    if ((pValue == 21) || (pValue > dValue))
			wins = player[i].bet;
		    if (pValue == dValue)
			wins = 0;
                    }
                }
		else wins = -player[i].bet;
		if (count == 5) {
		    player[i].hand2[nGame] = pValue;
		    player[i].win2[nGame] = wins;
		}
		else {
		    player[i].hand1[nGame] = pValue;
		    player[i].win1[nGame] = wins;
		}
		count -= 5;
		totalWin += wins;
	    }
	    int lGame = nGame - 1;
	    // The balance is rebuilt from the previous game's end balance plus this game's winnings.
	    // Deductions made while betting are replaced. For example, 100 with a winning bet of 10
	    // gives 100 + 10 = 110. endBalance[0] is seeded in reset, so games count from 1.
	    player[i].endBalance[nGame] = player[i].endBalance[lGame] +
		totalWin;
	    player[i].balance = player[i].endBalance[nGame];
	}
	printStat();
	buttons[5].setText( "Next Player" );
	buttons[0].setVisible( false );
	buttons[5].setVisible( false );
	buttons[6].setVisible( true );	
    }



    public void printStat()
    {  // print out game stats
	buttons[6].setVisible(false);
	Stats  stat = new Stats();
        for (int n=1; n<=nGame; n++) {
	    stat.newGame(n, dealer.hand1[n]);
	    for (int i=0; i<pTotal; i++) {
		int  p = i + 1;
		int  loop = 1;
		int  count = 1;
                if (player[i].split[n])
		    loop = 2;
		while (count <= loop) {
		    String pStr = " " + p;
		    String hStr = "" + player[i].hand1[n];
		    String wStr = "" + player[i].win1[n];
		    // In a split game the first row shows the balance before the second hand's winnings,
		    // and the second row shows the final balance.
		    int    balance = player[i].endBalance[n] - player[i].win2[n];
		    String bStr = "" + balance;
		    if (count == 2) {
			pStr = " ";
			hStr = "" + player[i].hand2[n];
			wStr = "" + player[i].win2[n];
                        bStr = "" + player[i].endBalance[n];
                    }
                    count++;
		    stat.addPlayer(pStr, hStr, wStr, bStr);
		}
	    }
	}
	stat.printStats();
    }
    
    public void exitGame()
    {
	printStat();
        // Stats are printed before the process exits with status 1.
        System.exit(1);
    }

    private void errMessage(String msg) {

	String title = "Error Message";
	JOptionPane.showMessageDialog( null, msg, title,
                                       JOptionPane.ERROR_MESSAGE );
    }
    
}// end class BlackjackApp
