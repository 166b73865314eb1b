package com.mz.beans;

/**
 * Adds no fields or behaviour to BaseListInfo; only the type name differs.
 */
public class RobListInfo extends BaseListInfo {
}
