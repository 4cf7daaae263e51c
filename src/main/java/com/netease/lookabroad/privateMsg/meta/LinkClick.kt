/*
 * Memberless marker type that placeholders hold as their click handler.
 */
package com.netease.lookabroad.privateMsg.meta

interface LinkClick
