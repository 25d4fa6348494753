/*
 * Window to average: start position and length, in stream time units.
 */
package modules.audiotuning.model.sampleloader;

public class SampleRequest {
    public long start;
    public long length;
}
