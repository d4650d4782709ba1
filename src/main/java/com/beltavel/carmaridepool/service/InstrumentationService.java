/*
 * Loads an optional instrument.json from the app's folder on external storage once, at
 * construction, and exposes its environment name. A missing or unreadable file is logged and
 * leaves no data behind, so getEnvironment then returns null.
 */
package com.beltavel.carmaridepool.service;

import android.content.Context;

import com.beltavel.carmaridepool.ioc.IOCProvider;
import com.beltavel.carmaridepool.model.Instrumentation;
import com.beltavel.carmaridepool.util.ui.ErrorHandler;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.inject.Inject;

public class InstrumentationService {
    
    @Inject
    Context context;
    
    private Instrumentation instrumentation;
    
    public InstrumentationService() {
        IOCProvider.getInstance().inject(this);
        readInstrumentation();
    }
    
    /*
     * Reads instrument.json from the app's folder on external storage
     */
    private void readInstrumentation() {
        // The folder is named after the package and sits under the external storage root.
        File file = new File( android.os.Environment.getExternalStorageDirectory() + "/" + context.getPackageName());
        BufferedReader br = null;
        StringBuilder fileContent = new StringBuilder();
        try {
            br = new BufferedReader(new FileReader(file + "/instrument.json"));

            String line = null;
            // Lines are joined without separators, which JSON parsing tolerates because line
            // breaks between tokens are only whitespace.
            while ((line = br.readLine()) != null) {
                fileContent.append(line);
            }
            // Gson returns null for empty content, which getEnvironment treats the same as a
            // missing file.
            instrumentation = new Gson().fromJson(fileContent.toString(), Instrumentation.class);
        } catch (FileNotFoundException ex) { 
            ErrorHandler.logError("[InstrumentationService] - readInstrumentation(), instrument.json not found in " + file.toString(), ex);
        } catch (IOException ex) {
            ErrorHandler.logError("[InstrumentationService] - readInstrumentation(), error reading content from instrument.json", ex);
        } finally {
            // br is null when opening failed, so only a reader that was actually opened gets
            // closed.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ex) {
                    ErrorHandler.logError("[InstrumentationService] - readInstrumentation(), error closing instrument.json", ex);
                }
            }
        }
    }

    public String getEnvironment() {
        return instrumentation != null ? instrumentation.getEnvironment() : null;
    }
}
