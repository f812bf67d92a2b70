/*
 * Declares an empty final class with no fields or methods.
 */
package com.calvidex.synthesizer;

public final class SynthesizerStub
{
}
