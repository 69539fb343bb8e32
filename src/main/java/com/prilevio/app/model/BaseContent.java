/*
 * Empty base that makes every model subclass Serializable.
 */
package com.prilevio.app.model;

import java.io.Serializable;

public class BaseContent implements Serializable{
}
