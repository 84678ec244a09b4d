package com.st.microxplorer.plugins.model;

import java.util.EventListener;

/**
 * Root of the model's listener types.
 */
public interface ListenerRoot extends EventListener {
}
