package com.fendarel.module.proxys.modulebonuspoint;

/**
 * Screen operations of the bonus-points module (callers use none so far).
 */
public interface IBonusPointsUI {
}
