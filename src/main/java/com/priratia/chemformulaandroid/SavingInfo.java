package com.priratia.chemformulaandroid;

/**
 * Static settings and scores shared by all activities.
 */
public class SavingInfo {
    public static int highScoreNoMistakes=0;
    public static double highScoreTimed=0;
    public static int qnCompleted=0;
    public static int timerTimedPrac=30, qnNo2Play=5;
    public static int showIonCharge=1;
    /**
     * Index 0..2 into the two arrays below.
     */
    public static int difficulty=1;
    public static int[] noOfCationSeq={13,45,45}; //number of cations in particular cation sequence, indexed by difficulty
    public static int[] noOfAnionSeq={17,25,47}; //number of anion in particular anion sequence, indexed by difficulty
}
