/*
 * Keeps a kind plus two value pairs: update writes the alt pair when kind is 2 and the primary
 * pair otherwise, leaving the other pair as it was.
 */
package com.talsavia.ptsdk.controller.common;

public class InputState {

	public int kind;
	public int firstValue;
	public int secondValue;
	public int altFirstValue;
	public int altSecondValue;	
	
	public InputState(int kind, int firstA, int secondA){
		update(kind, firstA, secondA);
	}
	
	/**
	 * For example, update(2, 5, 6) then update(1, 7, 8) leaves kind 1, primary 7 and 8, and alt 5
	 * and 6.
	 */
	public void update(int kind, int firstA, int secondA){
		this.kind = kind;
		if(kind == 2){
			this.altFirstValue = firstA;
			this.altSecondValue = secondA;
		}else{
			this.firstValue = firstA;
			this.secondValue = secondA;
		}
	}

}
