package com.lenovo.physiologicalcycle;

/**
 * Check changes of the day dialogs' choice boxes.
 */
interface DayEditCallback extends ButtonCheckListener {
}
