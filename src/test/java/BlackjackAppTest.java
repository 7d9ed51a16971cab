/*
 * Drives the blackjack window end to end from the test thread. Each test opens the table, answers
 * JOptionPane dialogs by typing into their text field and pressing their first button, and presses
 * table buttons by their text. Before the first bet is asked for, a test can overwrite the two
 * dealt cards through the private player and dealer fields, read by reflection. It can also
 * replace the deck's contents so that later draws come in a known order. Swing work runs on the
 * event thread, and each step flushes the event queue so asserts see its effects; after each test
 * any open dialog is answered and every window disposed.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Plays the table as a player does: answers its dialogs and presses its buttons. Dealt cards are
 * set on the game's own players while the first bet is asked for; later draws come from aDeck.
 */
class BlackjackAppTest {

    @Test
    void startShowsTheSplashAndAClickOpensTheTable() throws Exception {
        // Starts the program as a user would; the splash is the showing window of type Blackjack,
        // and the table only appears after the splash is clicked.
        Blackjack.main(new String[0]);
        Window splash = Arrays.stream(Window.getWindows())
                .filter(w -> w instanceof Blackjack && w.isShowing()).findFirst().orElseThrow();
        // The click is dispatched with invokeLater because handling it opens a modal player-count
        // dialog, which would block this thread until it is answered.
        SwingUtilities.invokeLater(() -> splash.dispatchEvent(
                new MouseEvent(splash, MouseEvent.MOUSE_CLICKED, 0, 0, 10, 10, 1, false)));
        answer("Enter number of players", "1");
        assertFalse(splash.isShowing());
        assertTrue(table().isShowing());
        assertEquals("Blackjack", table().getTitle());
    }

    @Test
    void playersMustBeANumberFromOneToFour() throws Exception {
        // Each rejected entry shows an error dialog and then asks again, so the answers must
        // alternate in exactly this order.
        SwingUtilities.invokeLater(BlackjackApp::new);
        answer("Enter number of players", "two");
        answer("Number of player must be an integer value.", null);
        answer("Enter number of players", "5");
        answer("Number of players must be between 1 and 4.", null);
        answer("Enter number of players", "2");
        // A bet of 0 is refused but Next Player stays available, which moves the turn on to player
        // 2 without a bet.
        answer("Player 1, enter amount of bet:", "0");
        answer("Amount of bet must be an integer greater than 0.", null);
        press("Next Player");
        waitFor("Player 2, enter amount of bet:");
    }

    @Test
    void dealGivesTwoCardsEachAndSkipsABrokePlayer() throws Exception {
        start(2);
        // nGameTxt counts games from 1.
        assertEquals("1", this.<JLabel>get("nGameTxt").getText());
        for (Player p : new Player[] { player(0), player(1), get("dealer") })
            assertTrue(p.cards[0] > 0 && p.cards[1] > 0 && p.cards[2] == 0);
        // The dealer's first card shows the back image until the dealer plays.
        assertEquals("/cards/back.GIF", image(this.<JLabel[]>get("d1")[0]));
        // 46 = 52 minus two cards for each of three hands.
        assertEquals(52 - 6, table().aDeck.m_Deck.size());
        // Player 1 gets 16 against the dealer's 17 and then bets the whole balance of 100, so
        // losing leaves 0.
        deal(player(0), "s10", "c6");
        deal(get("dealer"), "h10", "d7");
        answer("Player 1, enter amount of bet:", "100");
        press("Stand");
        press("Next Player");
        answer("Player 2, enter amount of bet:", "0");
        answer("Amount of bet must be an integer greater than 0.", null);
        press("Next Player");
        assertEquals(0, player(0).balance);

        // In the second game player 1 is reported and skipped, so only player 2 is asked for a
        // bet.
        press("Next Game");
        answer("Player 1 does not have enough balance to continue the game. \n"
                + "No cards will be drawn for player 1", null);
        waitFor("Player 2, enter amount of bet:");
        assertEquals("2", this.<JLabel>get("nGameTxt").getText());
        assertEquals(0, player(0).cards[0]);
        // 48 = 52 minus two cards each for player 2 and the dealer, which holds only if the second
        // game starts from a full deck.
        assertEquals(52 - 4, table().aDeck.m_Deck.size());
        assertTrue(player(1).cards[0] > 0 && player(1).cards[1] > 0);
    }

    @Test
    void betIsCheckedAndTakenAndABlackjackEndsTheTurn() throws Exception {
        start(2);
        deal(player(0), "s8", "c8");
        deal(player(1), "sA", "cK");
        // A non-number, 0, and more than the balance are each rejected; after a rejection, Bet
        // must be pressed to be asked again.
        answer("Player 1, enter amount of bet:", "x");
        answer("Amount of bet must be an integer greater than 0.", null);
        assertTrue(button("Next Player").isVisible());
        press("Bet");
        answer("Player 1, enter amount of bet:", "0");
        answer("Amount of bet must be an integer greater than 0.", null);
        press("Bet");
        answer("Player 1, enter amount of bet:", "200");
        answer("You don't have enough money to place the bet.", null);
        press("Bet");
        answer("Player 1, enter amount of bet:", "30");
        // Starting from a balance of 100, a bet of 30 leaves 70.
        assertEquals("70", this.<JLabel>get("pBalance").getText());
        assertEquals("30", this.<JLabel>get("pBet").getText());
        // Once the bet is placed, the player's cards are shown face up.
        assertEquals("/cards/c8.gif", image(this.<JLabel[]>get("p1")[1]));
        for (String offered : new String[] { "Double Down", "Split", "Hit", "Stand" })
            assertTrue(button(offered).isVisible(), offered);
        assertFalse(button("Bet").isVisible());
        assertFalse(button("Next Player").isVisible());

        press("Stand");
        press("Next Player");
        // Player 2 holds an ace and a king, so placing the bet alone ends the turn with a
        // Blackjack label and hands over to the dealer.
        answer("Player 2, enter amount of bet:", "10");
        assertEquals("Blackjack", this.<JLabel>get("hand1").getText());
        assertFalse(button("Hit").isVisible());
        assertTrue(button("Dealer").isVisible());
    }

    @Test
    void hitAddsACardUntilBustOrFiveCards() throws Exception {
        start(2);
        deal(player(0), "s2", "c3");
        deal(player(1), "s10", "c6");
        // Player 1 takes d4, d5 and d6 in turn, and player 2 then takes d10.
        draws(new Cards(Cards.Diamonds, 4), new Cards(Cards.Diamonds, 5),
                new Cards(Cards.Diamonds, 6), new Cards(Cards.Diamonds, 10));
        answer("Player 1, enter amount of bet:", "10");
        press("Hit");
        // Double Down is offered only before the first hit.
        assertFalse(button("Double Down").isVisible());
        assertEquals("/cards/d4.gif", image(this.<JLabel[]>get("p1")[2]));
        press("Hit");
        assertTrue(button("Hit").isVisible());
        press("Hit");
        assertEquals("/cards/d6.gif", image(this.<JLabel[]>get("p1")[4]));
        // 2+3+4+5+6 = 20 with five cards, so Hit is withdrawn without a bust and the hand label
        // stays empty.
        assertFalse(button("Hit").isVisible());
        assertEquals("", this.<JLabel>get("hand1").getText());

        press("Next Player");
        answer("Player 2, enter amount of bet:", "10");
        // 16 plus d10 is 26, which busts.
        press("Hit");
        assertEquals("Busted", this.<JLabel>get("hand1").getText());
        assertFalse(button("Hit").isVisible());
        assertTrue(button("Dealer").isVisible());
    }

    @Test
    void aBlackjackOnTheFirstSplitHandPassesTheNextHitToTheSecondHand() throws Exception {
        start(1);
        deal(player(0), "sA", "cA");
        // After two aces are split, the first hit gives the first hand hK, and ace with king is a
        // blackjack.
        draws(new Cards(Cards.Hearts, Cards.King), new Cards(Cards.Diamonds, Cards.King));
        answer("Player 1, enter amount of bet:", "10");
        press("Split");
        press("Hit");
        assertEquals("Blackjack", this.<JLabel>get("hand1").getText());
        // Because the first hand is finished, this hit lands on the second hand as its second
        // card, again making ace and king.
        press("Hit");
        assertEquals("/cards/dK.gif", image(this.<JLabel[]>get("p2")[1]));
        assertEquals("Blackjack", this.<JLabel>get("hand2").getText());
    }

    @Test
    void standEndsTheHandAndAfterASplitHandsOverToTheSecond() throws Exception {
        start(1);
        deal(player(0), "s10", "c10");
        answer("Player 1, enter amount of bet:", "10");
        press("Split");
        // Splitting takes a second bet of 10 from the balance: 100 - 10 - 10 = 80.
        assertEquals("80", this.<JLabel>get("pBalance").getText());
        // The second ten moves to the first slot of the second hand.
        assertEquals("/cards/c10.gif", image(this.<JLabel[]>get("p2")[0]));
        press("Stand");
        assertEquals("Stand", this.<JLabel>get("hand1").getText());
        // Standing on hand 1 moves the turn marker icon to hand 2.
        assertNotNull(this.<JLabel>get("hand2").getIcon());
        assertTrue(button("Hit").isVisible());
        press("Stand");
        assertFalse(button("Hit").isVisible());
        assertFalse(button("Stand").isVisible());
        assertTrue(button("Dealer").isVisible());
    }

    @Test
    void doubleDownDoublesTheBetForOneCard() throws Exception {
        start(2);
        deal(player(0), "s10", "c6");
        deal(player(1), "s9", "c7");
        draws(new Cards(Cards.Diamonds, 10));
        answer("Player 1, enter amount of bet:", "10");
        // 10+6 plus the single drawn d10 is 26, so doubling busts at once and no fourth card is
        // dealt.
        press("Double Down");
        assertEquals("20", this.<JLabel>get("pBet").getText());
        assertEquals("80", this.<JLabel>get("pBalance").getText());
        assertEquals("/cards/d10.gif", image(this.<JLabel[]>get("p1")[2]));
        assertNull(this.<JLabel[]>get("p1")[3].getIcon());
        assertEquals("Busted", this.<JLabel>get("hand1").getText());
        assertFalse(button("Hit").isVisible());
        assertFalse(button("Stand").isVisible());

        press("Next Player");
        // A bet of 60 leaves 40, too little to double, so the request is refused and Double Down
        // withdrawn while Hit and Stand remain.
        answer("Player 2, enter amount of bet:", "60");
        press("Double Down");
        answer("You don't have enough money to double your bet.", null);
        assertEquals("60", this.<JLabel>get("pBet").getText());
        assertFalse(button("Double Down").isVisible());
        assertTrue(button("Hit").isVisible());
        assertTrue(button("Stand").isVisible());
    }

    @Test
    void splitIsOfferedForAPairAndNeedsTheBalance() throws Exception {
        start(3);
        deal(player(0), "s2", "c2");
        // Split is offered for the pair of 2s but not for 4 and jack; for the pair of 5s, a bet of
        // 60 leaves 40, which cannot cover a second bet of 60.
        deal(player(1), "s4", "sJ");
        deal(player(2), "s5", "c5");
        answer("Player 1, enter amount of bet:", "10");
        assertTrue(button("Split").isVisible());
        // Split is withdrawn once the player stands.
        press("Stand");
        assertFalse(button("Split").isVisible());
        press("Next Player");
        answer("Player 2, enter amount of bet:", "10");
        assertFalse(button("Split").isVisible());
        press("Stand");
        press("Next Player");
        answer("Player 3, enter amount of bet:", "60");
        press("Split");
        answer("You do not have enough balance to split the cards.", null);
        assertEquals("40", this.<JLabel>get("pBalance").getText());
        assertFalse(button("Split").isVisible());
        // A refused split moves no card to the second hand.
        assertNull(this.<JLabel[]>get("p2")[0].getIcon());
    }

    @Test
    void dealerPlaysAfterTheLastPlayerAndBetsAreSettled() throws Exception {
        start(2);
        deal(player(0), "s10", "c9");
        deal(player(1), "s10", "c2");
        deal(get("dealer"), "s2", "c3");
        // The dealer draws d2, h2 and d3 in that order: 2+3+2+2+3 = 12 with five cards.
        draws(new Cards(Cards.Diamonds, 2), new Cards(Cards.Hearts, 2), new Cards(Cards.Diamonds, 3));
        answer("Player 1, enter amount of bet:", "10");
        press("Stand");
        press("Next Player");
        answer("Player 2, enter amount of bet:", "10");
        press("Stand");
        press("Dealer");
        assertEquals("/cards/s2.gif", image(this.<JLabel[]>get("d1")[0]));
        assertEquals("/cards/d3.gif", image(this.<JLabel[]>get("d1")[4]));
        // Player 1's 19 beats 12 and wins the bet of 10 (110); player 2's 12 ties and keeps 100.
        assertEquals(110, player(0).balance);
        assertEquals(100, player(1).balance);
        assertTrue(button("Next Game").isVisible());
        assertFalse(button("Next Player").isVisible());
        assertFalse(button("Bet").isVisible());
    }

    @Test
    void resultWindowListsEveryGameWithTwoRowsForASplit() throws Exception {
        start(1);
        deal(player(0), "s10", "c10");
        deal(get("dealer"), "hA", "dA");
        // Hand 1 gets d6 (10+6 = 16) and hand 2 gets hA (a blackjack); the dealer's two aces then
        // take d2 and h3, for 11+1+2+3 = 17.
        draws(new Cards(Cards.Diamonds, 6), new Cards(Cards.Hearts, Cards.Ace),
                new Cards(Cards.Diamonds, 2), new Cards(Cards.Hearts, 3));
        answer("Player 1, enter amount of bet:", "10");
        press("Split");
        press("Hit");
        press("Stand");
        press("Hit");
        assertEquals("Blackjack", this.<JLabel>get("hand2").getText());
        press("Dealer");
        String result = result();
        assertTrue(result.contains("Game: 1\tDealer hand value: 17"), result);
        // Each split hand gets its own row, the second with an empty player column: 16 loses 10
        // leaving 90, and the blackjack wins 15 on the bet of 10 leaving 105.
        assertTrue(result.contains("\n 1\t16\t-10\t90\n \t21\t15\t105"), result);

        press("Next Game");
        answer("Player 1, enter amount of bet:", "0");
        answer("Amount of bet must be an integer greater than 0.", null);
        press("Next Player");
        // The result window for game 2 still lists game 1 above it.
        result = result();
        assertTrue(result.contains("\n 1\t16\t-10\t90\n \t21\t15\t105"), result);
        assertTrue(result.contains("Game: 2\t"), result);
        // Game 2 ends without a bet, with 0 won and the balance still 105.
        assertTrue(result.endsWith("\t0\t105"), result);
    }

    @AfterEach
    void closeTable() throws Exception {
        // Answer whatever dialog is still open, so the next test starts with none.
        for (int i = 0; i < 20 && pane(400) != null; i++) {
            // pane(0) looks once, since the 400 ms wait above already found the dialog; the loop
            // stops after 20 rounds so a dialog that keeps reopening cannot hang the teardown.
            JOptionPane open = pane(0);
            SwingUtilities.invokeAndWait(() -> first(open, JButton.class).doClick());
        }
        // Disposed windows are no longer displayable, so table() in the next test finds only the
        // table that test creates.
        SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
    }

    private void start(int players) throws Exception {
        // Uses invokeLater because the constructor opens a modal dialog that must be answered from
        // this thread.
        SwingUtilities.invokeLater(BlackjackApp::new);
        answer("Enter number of players", "" + players);
    }

    private BlackjackApp table() {
        // Windows from earlier tests may still be listed after disposal, so only the displayable
        // BlackjackApp counts.
        return (BlackjackApp) Arrays.stream(Window.getWindows())
                .filter(w -> w instanceof BlackjackApp && w.isDisplayable()).findFirst().orElseThrow();
    }

    private String result() {
        // reduce keeps the last Stats window that getWindows lists.
        Stats stats = (Stats) Arrays.stream(Window.getWindows()).filter(w -> w instanceof Stats)
                .reduce((a, b) -> b).orElseThrow();
        return stats.display.getText();
    }

    @SuppressWarnings("unchecked")
    private <T> T get(String name) throws Exception {
        // Reads a private field of the current table by name; the caller chooses T, so a wrong
        // choice fails only where the value is used.
        Field field = BlackjackApp.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(table());
    }

    private Player player(int index) throws Exception {
        return this.<Player[]>get("player")[index];
    }

    /** Puts two known cards, named as their images are ("s10", "hA"), in the place of a deal. */
    private void deal(Player who, String first, String second) throws Exception {
        List<String> img = Arrays.asList(this.<String[]>get("img"));
        SwingUtilities.invokeAndWait(() -> {
            // The index of a path in img is the card number that setCards receives; a name with no
            // image gives -1, which is passed on unchanged.
            who.setCards(0, img.indexOf("/cards/" + first + ".gif"));
            who.setCards(1, img.indexOf("/cards/" + second + ".gif"));
        });
    }

    /** The cards that the next draws give, in order. */
    private void draws(Cards... cards) throws Exception {
        // Replaces the whole deck, so once these cards are drawn the deck is empty.
        DeckOfCards deck = table().aDeck;
        SwingUtilities.invokeAndWait(() -> {
            deck.ClearDeck();
            for (Cards card : cards)
                deck.AddCard(card);
        });
    }

    private static String image(JLabel label) {
        String url = ((ImageIcon) label.getIcon()).getDescription();
        // Keeps the text from the second-to-last slash, so a description ending in /cards/c8.gif
        // yields /cards/c8.gif wherever the resources lie.
        return url.substring(url.lastIndexOf("/", url.lastIndexOf("/") - 1));
    }

    private JButton button(String text) {
        // Searches every nested component of the table, hidden ones included, and throws if no
        // button has exactly this text.
        return Arrays.stream(all(table())).filter(c -> c instanceof JButton)
                .map(c -> (JButton) c).filter(b -> b.getText().equals(text)).findFirst().orElseThrow();
    }

    private void press(String text) throws Exception {
        JButton button = button(text);
        assertTrue(button.isVisible(), text + " is offered");
        // Clicks through invokeLater so that a modal dialog opened by the click does not block
        // this thread; the empty invokeAndWait returns once the event thread has handled the click
        // or reached the dialog's own event loop.
        SwingUtilities.invokeLater(button::doClick);
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** Waits for the dialog that shows message, types input where it asks for one, and presses OK. */
    private void answer(String message, String input) throws Exception {
        JOptionPane pane = waitFor(message);
        SwingUtilities.invokeAndWait(() -> {
            if (input != null)
                first(pane, JTextField.class).setText(input);
            // The first button in the pane is the one pressed as OK; a message dialog has only
            // that one.
            first(pane, JButton.class).doClick();
        });
        // Lets events posted by the click run before the next step looks at the window.
        SwingUtilities.invokeAndWait(() -> { });
    }

    private JOptionPane waitFor(String message) throws Exception {
        // Waits up to five seconds for the event thread to open the dialog.
        JOptionPane pane = pane(5000);
        assertNotNull(pane, "no dialog showing " + message);
        // Only the first showing dialog is checked, so a different dialog fails here instead of
        // being waited past.
        assertEquals(message, pane.getMessage());
        return pane;
    }

    private static JOptionPane pane(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // The do-while looks at least once, so pane(0) is a single check without waiting.
        do {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing())
                    return first((JDialog) w, JOptionPane.class);
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    private static <T> T first(Container in, Class<T> type) {
        // Throws if the container holds no component of the type.
        return type.cast(Arrays.stream(all(in)).filter(type::isInstance).findFirst().orElseThrow());
    }

    private static Component[] all(Container in) {
        // Walks depth first, putting each container before its own children.
        return Arrays.stream(in.getComponents()).flatMap(c -> c instanceof Container
                ? Stream.concat(Stream.of(c), Arrays.stream(all((Container) c)))
                : Stream.of(c)).toArray(Component[]::new);
    }
}
