/*Player class*/
public class Player{
	/**
	 * Up to ten card values for the current hand; clearThis zeroes all of them.
	 */
	public int cards[] = new int[10];
	public int balance; 
	public int bet;
	/**
	 * Per-game records indexed 0 to 100; clearThis resets one game's entry and the bet, leaving
	 * balance and endBalance unchanged.
	 */
	public int[] win1 = new int[101];
	public int[] win2 = new int[101];
	public int[] endBalance = new int[101];
	public boolean[] split = new boolean[101];
	public int[] hand1 = new int[101];
	public int[] hand2 = new int[101];
	
	public  void setCards(int i, int card){
		cards[i]= card;
	}
	
	public void clearThis(int i){
	    for(int n = 0; n < 10; n++){
	       cards[n] = 0;
    	}
	    split[i]=false;
	    hand1[i]=0;
	    hand2[i]=0;
	    win1[i]=0;
	    win2[i]=0;
	    bet = 0;
	}
}
