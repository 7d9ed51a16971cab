/*
 * Keeps cards in a list used as a queue. CreateDeck refills it with all 52 suit and rank pairs,
 * DrawCard takes from the front and AddCard appends to the back.
 */
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class DeckOfCards implements Deck {
	protected List m_Deck;

	public DeckOfCards() {
		m_Deck = new LinkedList();
	}

	public void ClearDeck() {
		m_Deck.clear();
	}

	public Cards DrawCard() {
		// An empty deck returns null, so callers must check.
		if (m_Deck.size() == 0) {
			return null;
		}

		Cards Temp = (Cards) m_Deck.get(0);

		m_Deck.remove(0);
		return Temp;
	}

	public void CreateDeck() {
		m_Deck.clear();
		for (int i = 1; i < 5; i++) {
			for (int j = 2; j < 15; j++) {
				Cards a_Card = new Cards(i, j);
				m_Deck.add(a_Card);
			}
		}
	}

	public void AddCard(Cards a_Card) {
		m_Deck.add(a_Card);
	}

	public void ShuffleDeck() {
		Collections.shuffle(m_Deck);
	}
}
