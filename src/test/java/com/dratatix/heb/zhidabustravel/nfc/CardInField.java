package com.dratatix.heb.zhidabustravel.nfc;

import android.nfc.tech.IsoDep;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;

import card.TransitCard;

/**
 * Robolectric's IsoDep, connected to the card held to the phone: the card stand-in answers each
 * command.
 */
@Implements(IsoDep.class)
public class CardInField extends ShadowIsoDep {
    public static TransitCard card;

    @Implementation
    @Override
    protected byte[] transceive(byte[] data) {
        return card.transceive(data);
    }
}
