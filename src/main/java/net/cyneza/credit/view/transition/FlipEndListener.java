/*
 * Hands control back to a CardFlipTransition by calling flipBack once its first rotation finishes.
 * The start and repeat callbacks do nothing.
 */
package net.cyneza.credit.view.transition;

import android.view.animation.Animation;

class FlipEndListener implements Animation.AnimationListener {

	final CardFlipTransition owner;
	
	
	FlipEndListener(CardFlipTransition owner){
		this.owner = owner ;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		owner.flipBack() ;
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
		
		
	}
	@Override
	public void onAnimationStart(Animation animation) {
		
	}

}
