package com.dratatix.heb.zhidabustravel.model.json;

/**
 * The traffic on one stretch: 0 clear, 1 slow, 2 jammed.
 */
public class JsonLineEtaData {
    private int status;

    public int getStatus() {
        return status;
    }
}
