/*
 * One-method contract for handling a flow step, implemented through ProcessingHandler.
 */
package com.newland.me.emv;

interface StepHandler
{
    public void process();
}
