package com.melsarel.android.app.model;

import java.io.Serializable;

/**
 * Base of every data model; models travel in intents as Serializable extras. Fields are public and
 * named as in the server's JSON.
 */
public abstract class BaseModel implements Serializable {
}
