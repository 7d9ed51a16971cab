/**
 * A deck adds cards with GetCard and removes them with DrawCard.
 */
public interface Deck {
	void GetCard(Cards Added);

	Cards DrawCard();

	void CreateDeck();

	void ShuffleDeck();

	void ClearDeck();
};
