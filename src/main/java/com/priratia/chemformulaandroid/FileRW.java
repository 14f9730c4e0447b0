package com.priratia.chemformulaandroid;

import android.content.Context;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Scanner;

/**
 * Keeps the SavingInfo values that the app changes in a file of the app's private storage, one
 * value a line.
 */
public class FileRW {
    static final String FILE_NAME = "savedInfo.txt";
    Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * On the first start the file is written with SavingInfo's defaults; on every later start the
     * saved values are read back into SavingInfo.
     */
    public void createFile() {
        if (!context.getFileStreamPath(FILE_NAME).exists()) {
            writeToFile();
            return;
        }
        try (Scanner in = new Scanner(context.openFileInput(FILE_NAME))) {
            SavingInfo.highScoreNoMistakes = Integer.parseInt(in.next());
            SavingInfo.highScoreTimed = Double.parseDouble(in.next());
            SavingInfo.qnCompleted = Integer.parseInt(in.next());
            SavingInfo.timerTimedPrac = Integer.parseInt(in.next());
            SavingInfo.qnNo2Play = Integer.parseInt(in.next());
            SavingInfo.showIonCharge = Integer.parseInt(in.next());
            SavingInfo.difficulty = Integer.parseInt(in.next());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void writeToFile() {
        try (PrintWriter out = new PrintWriter(context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE))) {
            out.println(SavingInfo.highScoreNoMistakes);
            out.println(SavingInfo.highScoreTimed);
            out.println(SavingInfo.qnCompleted);
            out.println(SavingInfo.timerTimedPrac);
            out.println(SavingInfo.qnNo2Play);
            out.println(SavingInfo.showIonCharge);
            out.println(SavingInfo.difficulty);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
