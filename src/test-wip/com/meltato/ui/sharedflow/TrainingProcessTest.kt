// Pending members of src/test/java/.../TrainingProcessTest.kt (helpers and imports are there).

    @Test
    fun showsTheFinisherFirstWithHisTotalAndTheDnfMarked() {
        val id = seed()
        startTraining(id)
        advance(100_000)
        tapLap(id, 1, 1)
        advance(70_000)
        tapLap(id, 2, 0)
        setStatus(0, "НФ - не финишировал", "Применить")
        // Everyone is done: the training finishes by itself and the results follow.
        waitFor("Результаты")
        until { race(id).status == RaceStatus.FINISHED }
        // Петров's total is his second lap's time.
        val total = results(id).first { it.athleteId == 2 && it.lap == 2 }.time
        waitFor(String.format(Locale.getDefault(), "%02d:%02d:%02d.%02d", total / 3_600_000, total / 60_000 % 60, total / 1000 % 60, total % 1000 / 10))
        // Once the stopwatch has left the screen.
        until { compose.onAllNodes(hasText("№2 Петров Иван")).fetchSemanticsNodes().size == 1 }
        val finisher = compose.onNodeWithText("№2 Петров Иван").fetchSemanticsNode().boundsInRoot.top
        val dnf = compose.onNodeWithText("№1 Сидоров Олег").fetchSemanticsNode().boundsInRoot.top
        assertTrue(finisher < dnf)
        compose.onNodeWithText("Лидер").assertExists()
        compose.onAllNodesWithText("НФ").assertCountEquals(2)
    }

    @Test
    fun recordsLapsCountedFromEachAthletesOwnStart() {
        val id = seed()
        startTraining(id)
        val start = race(id).actualStartTime!!.time
        advance(70_000)
        tapLap(id, 1, 0)
        tapLap(id, 1, 0)
        // Each lap counts from the athlete's own start: Сидоров's with the training, Петров's 60 s later.
        val laps = results(id)
        assertEquals(2, laps.size)
        assertTrue(laps.all { it.lap == 1 && it.time == it.absoluteTime!! - start - (it.athleteId - 1) * 60_000 })
        assertTrue(laps.first { it.athleteId == 1 }.time >= 70_000)
    }

