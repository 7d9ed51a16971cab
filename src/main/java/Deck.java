/**
 * A deck adds cards with AddCard and removes them with DrawCard.
 */
public interface Deck {
	void AddCard(Cards Added);

	Cards DrawCard();

	void CreateDeck();

	void ShuffleDeck();

	void ClearDeck();
};
