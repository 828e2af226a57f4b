// Pending members of src/test/java/.../ControlTrainingTest.kt (helpers and imports are there).

    private fun addGroup(name: String, vararg athletes: String) {
        click("Добавить группу")
        waitFor("Новая группа")
        type("Название группы", name)
        // The dialog's short list needs no scrolling (scrolling to a row there never ends).
        athletes.forEach { waitFor(it); compose.onNodeWithText(it).performClick() }
        compose.onNode(hasText("Сохранить") and hasAnyAncestor(isDialog())).performClick()
        until { compose.onAllNodes(hasText("Новая группа")).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun createsAControlTrainingWithTwoGroupsAndShowsItsCard() {
        athletes(2)
        openNewTrainingForm()
        type("Название", "Утренняя")
        type("Кругов", "2")
        addGroup("Младшие", "Петров Иван (М, 2010)")
        addGroup("Старшие", "Сидоров Олег (М, 2011)")
        click("Сохранить")
        waitFor("Начать тренировку")
        compose.onNodeWithText("Младшие").assertExists()
        compose.onNodeWithText("Старшие").assertExists()
        val race = races().single()
        assertEquals("Контрольная тренировка", race.startType)
        assertTrue(race.isControlTraining)
        val groups = runBlocking { db.raceGroupDao().getGroupsForRaceOnce(race.id) }.associate { it.id to it.name }
        val byGroup = runBlocking { db.raceDao().getAllParticipantsForRace(race.id).first() }.associate { it.athleteId to groups[it.groupId] }
        assertEquals(mapOf(1 to "Младшие", 2 to "Старшие"), byGroup)
    }

    @Test
    fun allowsFiveAthletesInAllOnTheFreeLicence() {
        athletes(6)
        openNewTrainingForm()
        addGroup("Первая", "Петров Иван (М, 2010)", "Сидоров Олег (М, 2011)", "Котов Пётр (М, 2012)")
        click("Добавить группу")
        type("Название группы", "Вторая")
        compose.onNodeWithText("Лисин Ян (М, 2013)").performClick()
        compose.onNodeWithText("Волков Лев (М, 2014)").performClick()
        compose.onNodeWithText("Зайцев Ил (М, 2015)").performClick()
        waitFor("В бесплатной подписке можно добавить не более 5 спортсменов.")
    }
