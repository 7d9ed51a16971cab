/*
 * Checks the card and deck classes directly. A card keeps its suit and value, with out-of-range
 * numbers clamped, and describes itself. A deck is filled, shuffled, drained from the front by
 * DrawCard, refilled at the end by AddCard, and cleared.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class DeckOfCardsTest {

    @Test
    void cardsKeepSuitAndValueClampAndDescribeThemselves() {
        assertEquals("Queen Clubs", new Cards(Cards.Clubs, Cards.Queen).Describe());
        assertEquals("10 Hearts", new Cards(Cards.Hearts, 10).Describe());
        // Numbers below the range clamp to Hearts and 2, and numbers above it to Diamonds and Ace.
        Cards low = new Cards(0, 1);
        assertEquals(Cards.Hearts, low.GetSuite());
        assertEquals(2, low.GetValue());
        Cards high = new Cards(9, 20);
        assertEquals(Cards.Diamonds, high.GetSuite());
        assertEquals(Cards.Ace, high.GetValue());
    }

    @Test
    void deckDrawsFromTheFrontTakesCardsBackAtTheEndAndClears() {
        DeckOfCards deck = new DeckOfCards();
        deck.CreateDeck();
        List<String> created = descriptions(deck);
        assertEquals(52, created.size());
        assertEquals(52, created.stream().distinct().count());
        // CreateDeck is called again because descriptions emptied the deck.
        deck.CreateDeck();
        deck.ShuffleDeck();
        List<String> shuffled = descriptions(deck);
        // A shuffle equal to the created order is possible but vanishingly unlikely.
        assertNotEquals(created, shuffled);
        assertEquals(created.stream().sorted().toList(), shuffled.stream().sorted().toList());

        Cards first = new Cards(Cards.Spades, 3);
        Cards second = new Cards(Cards.Hearts, Cards.King);
        deck.AddCard(first);
        deck.AddCard(second);
        // The deck is empty here, so the added cards come back in the order they were added, and
        // then null.
        assertSame(first, deck.DrawCard());
        assertSame(second, deck.DrawCard());
        assertNull(deck.DrawCard());
        deck.CreateDeck();
        deck.ClearDeck();
        assertNull(deck.DrawCard());
    }

    private static List<String> descriptions(DeckOfCards deck) {
        List<String> drawn = new ArrayList<>();
        // Draws until DrawCard returns null, which leaves the deck empty.
        for (Cards card = deck.DrawCard(); card != null; card = deck.DrawCard())
            drawn.add(card.Describe());
        return drawn;
    }
}
