/*
 * Cycles through a fixed list of eight transitions shared by all rotators, with each rotator
 * keeping its own position.
 */
package net.cyneza.credit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.cyneza.credit.view.transition.CardFlipTransition;
import net.cyneza.credit.view.transition.FadeTransition;
import net.cyneza.credit.view.transition.ImpressionTracker;
import net.cyneza.credit.view.transition.RotateSlideTransition;
import net.cyneza.credit.view.transition.ScaleTransition;
import net.cyneza.credit.view.transition.SlideTransition;

class ViewTypeRotator {
	private final static List transitions;
	
	static {
		// The four SlideTransition entries differ only in their constructor argument.
		transitions = new ArrayList(
				Arrays.asList(
						new ImpressionTracker[] {
								new RotateSlideTransition(),
								new CardFlipTransition(),
								new FadeTransition(),
								new ScaleTransition(),
								new SlideTransition(516),
								new SlideTransition(515),
								new SlideTransition(513),
								new SlideTransition(514)
						}
				)
			);
	}
	
	private int index = 0;
	
	public ImpressionTracker nextTransition(){
		// Post-increment returns the current slot and then advances, so calls go 0, 1 … 7. The
		// ninth call (index 8) wraps to 8 % 8 = 0, the RotateSlideTransition.
		return (ImpressionTracker )transitions.get(index++ % transitions.size());
	}
}
