/*
 * Runs one export on a background thread and gives the bound client control over it and a view of
 * its state. launchExport builds an audio encoder, a video encoder and a muxer, wraps them in a
 * stream processor and starts it, checking for interruption between steps. The processor's
 * callbacks are mapped onto ExportEventHandler calls and sent to every registered observer. Pause,
 * Resume and WaitUntilStopped first join the launch thread so that the processor exists. Stop
 * interrupts the launcher and also stops the processor if one was already created.
 */
package com.pritetia.mobile.Export.service;

import android.app.Activity;
import android.os.Binder;

import com.pritetia.mobile.Converters.StreamProcessor;
import com.pritetia.mobile.Export.Interfaces.ExportEventHandler;
import com.pritetia.mobile.Export.Interfaces.IExportService;
import com.pritetia.mobile.Media.ICodecFactory;
import com.pritetia.mobile.Media.IMuxerFactory;
import com.pritetia.mobile.OglManager.OglManager;
import com.pritetia.mobile.ProcInt.IEncoder;
import com.pritetia.mobile.ProcInt.IMuxer;
import com.pritetia.mobile.ProcInt.IProcessingEvents;
import com.pritetia.mobile.ProcInt.IStreamAudio;
import com.pritetia.mobile.ProcInt.IStreamProcessor;
import com.pritetia.mobile.ProcInt.IStreamVideo;
import com.pritetia.mobile.mobilecore.eventbus.EventHandlerList;

class ExportBinder extends Binder implements IExportService {

    /**
     * Calls through fire() are how each processing event below reaches the handlers added with
     * registerEventHandler.
     */
    private final EventHandlerList<ExportEventHandler> m_observers = new EventHandlerList<ExportEventHandler>(ExportEventHandler.class);;
    /**
     * Maps processor callbacks onto export events: start becomes reset, pause becomes stopped,
     * resume becomes started, and stop becomes finished.
     */
    private final IProcessingEvents m_processingEvents = new IProcessingEvents() {
        @Override
        public void OnException(String error) {
            m_observers.fire().onExportError(error);
        }

        @Override
        public void OnProgress(int progress, long position, long duration,
                               int speed, int bitrate) {
            m_observers.fire().onProgressUpdated(progress, position, duration, speed, bitrate);
        }

        @Override
        public void OnStart() {
            m_observers.fire().onExportReset();
        }

        @Override
        public void OnPause() {
            m_observers.fire().onExportStopped();
        }

        @Override
        public void OnResume() {
            m_observers.fire().onExportStarted();
        }

        @Override
        public void OnStop() {
            m_observers.fire().onExportFinished();
        }
    };

    /**
     * Volatile because the launch thread writes these fields while binder callers read them on
     * other threads.
     */
    private volatile IStreamProcessor m_streamProcessor;
    private volatile Thread m_launchThread = null;
    private volatile boolean m_isCancelled = false;
    private String m_filepath;
    private Class<Activity> m_launchActivity;

    /**
     * Starting happens only inside launchExport; a direct call always throws.
     */
    public void Start() {
        throw new UnsupportedOperationException("Don't call manually");
    }

    /**
     * Blocks until the launch thread ends, and throws IllegalStateException if export was never
     * launched or its launch was aborted.
     */
    public void Pause() {
        waitFullLaunch();
        m_streamProcessor.Pause();
    }
    public void Resume(){
        waitFullLaunch();
        m_streamProcessor.Resume();
    }

    @Override
    public void Stop() {
        // If the processor does not exist yet, the interrupt makes the launch thread stop at its
        // next Thread.interrupted check and report OnStop itself. Otherwise the processor is
        // stopped directly.
        if (m_launchThread == null) {
            throw new IllegalStateException("Export does not launched");
        }
        m_launchThread.interrupt();
        m_isCancelled = true;
        if (m_streamProcessor != null) {
            m_streamProcessor.Stop();
        }
    }

    @Override
    public void WaitUntilStopped() {
        // When export was never launched or the launch aborted, the exception is printed and
        // swallowed, so the caller returns normally and OpenGL is not deinitialized.
        try {
            waitFullLaunch();
            m_streamProcessor.WaitUntilStopped();
            OglManager.GetInstance().Deinitialize();
        } catch (IllegalStateException isr) {
            isr.printStackTrace();
        }
    }

    @Override
    public boolean IsRunning() {
        // True during setup too, while the launch thread is alive but no processor exists yet.
        return (m_launchThread != null && m_launchThread.isAlive()) || (m_streamProcessor != null && m_streamProcessor.IsRunning());
    }

    @Override
    public int GetProgress() {
        // Reports 0 until the launch thread has created the processor; GetPosition behaves the
        // same way.
        return m_streamProcessor != null ? m_streamProcessor.GetProgress() : 0;
    }

    public long GetPosition() {
        return m_streamProcessor != null ? m_streamProcessor.GetPosition() : 0;
    }

    /**
     * Observers are added through registerEventHandler instead; this method always throws.
     */
    public void SetEventsHandler(ExportEventHandler eventsHandler) {
        throw new UnsupportedOperationException("Not supported");
    }
    @Override
    public void registerEventHandler(ExportEventHandler handler){
        m_observers.registerEventHandler(handler);
    }
    @Override
    public void unregisterEventHandler(ExportEventHandler handler) {
        m_observers.unregisterEventHandler(handler);
    }
    
    @Override
    public synchronized void launchExport(final IStreamAudio audioStream, final IStreamVideo videoStream,
                             String filepath, Class<? extends Activity> launchActivity) {
        // m_launchThread is never reset, so one binder allows exactly one launch, even after that
        // export has finished.
        if (this.m_launchThread != null) {
            throw new IllegalStateException("Export already launched");
        }
        this.m_filepath = filepath;
        this.m_launchActivity = (Class<Activity>) launchActivity;
        m_launchThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // OpenGL is initialized on the launch thread before any encoder is created.
                    OglManager.GetInstance().Initialize(null);
                    IEncoder[] encoders = new IEncoder[2];
                    // Create encoders and muxer
                    encoders[0] = ICodecFactory.CreateEncoderAudio(audioStream);
                    // Thread.interrupted clears the flag as it reads it. On abort, OnStop is fired
                    // so observers still get the finished event, but the processor stays null, and
                    // waitFullLaunch then throws.
                    if (Thread.interrupted()) {
                        m_processingEvents.OnStop();
                        return;
                    }
                    encoders[1] = ICodecFactory.CreateEncoderVideo(videoStream);
                    if (Thread.interrupted()) {
                        m_processingEvents.OnStop();
                        return;
                    }
                    IMuxer muxer = IMuxerFactory.CreateMuxer(m_filepath);
                    // Assigned before the next interrupt check, so a Stop arriving after this
                    // point also calls Stop on the processor.
                    m_streamProcessor = StreamProcessor.CreateStreamProcessor(encoders, muxer);
                    // Release the local muxer reference
                    muxer.release();
                    if (Thread.interrupted()) {
                        m_processingEvents.OnStop();
                        return;
                    }
                    // Start export
                    m_streamProcessor.SetEventsHandler(m_processingEvents);
                    m_streamProcessor.Start();

                } catch (Throwable e) {
                    m_processingEvents.OnException(e.toString());
                }
            }
        });
        m_launchThread.start();
    }
    @Override
    public synchronized boolean isLaunched() {
        return m_launchThread!=null;
    }
    @Override
    public boolean isCancelled() {
        return m_isCancelled;
    }
    @Override
    public String getOutputPath() {
        if(m_launchThread==null)
            throw new IllegalStateException("Export does not launched");
        return m_filepath;
    }
    @Override
    public Class<Activity> getLaunchActivity() {
        if(m_launchThread==null)
            throw new IllegalStateException("Export does not launched");
        return m_launchActivity;
    }

    /**
     * Returning normally means the launch thread has ended and a processor exists. If the join is
     * interrupted, the trace is printed and the null check still runs.
     */
    private void waitFullLaunch() {
        if (m_launchThread == null) {
            throw new IllegalStateException("Export does not launched");
        }
        try {
            m_launchThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (m_streamProcessor == null) {
            throw new IllegalStateException("Export launch was aborted");
        }
    }
}
